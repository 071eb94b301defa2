package norterex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;

/**
 * A button with a color swatch and color chooser dialog.
 */

public class ColorButton extends JButton
	implements ActionListener
{

	public ColorButton( String label, Container panel )
	{
		super( label );
		swatch = new ColorSwatchIcon();
		if ( panel == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		} else
		{
			setIcon( swatch );
			ComponentFactory3.attachComponent( this, panel );
			// 0 is CENTER and 2 is LEFT. With no label the swatch is centered. With a label the
			// icon and text are left-aligned.
			setHorizontalAlignment( label == null ? 0 : 2 );
			// Not default-capable, so Enter in a dialog never opens the chooser.
			setDefaultCapable( false );
			addActionListener( this );
			return;
		}
	}

	public void actionPerformed( ActionEvent e )
	{
		// A null color opens the chooser on white.
		JColorChooser chooser = new JColorChooser( swatch.getColor() != null ? swatch.getColor() : Color.WHITE );
		// The dialog is modal and has no cancel listener, so Cancel or closing the dialog leaves
		// the color unchanged.
		JDialog dialog = JColorChooser.createDialog( this, getText(), true, chooser, new ColorChooserListener( this, chooser ), null );
		DialogLayout.center( (Component)dialog );
		// This blocks until the modal dialog closes.
		dialog.setVisible( true );
	}

	public Color getColor()
	{
		return swatch.getColor();
	}

	/**
	 * Set this button's color.
	 */

	public void setColor( Color color )
	{
		swatch.setColor( color );
		// The icon only holds the color, so the button must repaint to show the change.
		repaint();
	}

	/**
	 * Callback triggered when the user chooses a color, which happens by clicking the OK button in
	 * the dialog.
	 *
	 * @param color the chosen color
	 */

	protected void onColorChosen( Color color )
	{
		setColor( color );
	}

	private final ColorSwatchIcon swatch;
}

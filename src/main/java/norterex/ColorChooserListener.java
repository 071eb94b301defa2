/*
 * Serves as the OK listener of the color dialog, passing the chooser's current color to the
 * button's onColorChosen callback.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class ColorChooserListener
	implements ActionListener
{
	ColorChooserListener( ColorButton button, JColorChooser chooser )
	{
		this.button = button;
		this.chooser = chooser;
	}

	public void actionPerformed( ActionEvent e )
	{
		button.onColorChosen( chooser.getColor() );
	}

	final JColorChooser chooser;
	final ColorButton button;
}

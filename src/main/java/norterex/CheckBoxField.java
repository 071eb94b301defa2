/*
 * Wraps a check box as a form field, built and attached to the container by the constructor. An
 * item listener on the check box model turns every selection change into a field change
 * notification for the field's listeners. Selection and the stored enabled flag are passed
 * straight through to the check box.
 */
package norterex;

import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * A form field showing a check box.
 */

public class CheckBoxField extends FormField
{
	/**
	 * Constructor.
	 *
	 * @param label     the text for the label
	 * @param container the panel to attach the component to
	 */

	public CheckBoxField( String label, Container container )
	{
		if ( label == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( container == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}
		// The check box shows the label text itself, which is why getLabelComponent returns null.
		checkBox = ComponentFactory3.addCheckBox( label, container );
		checkBox.getModel().addItemListener( new CheckBoxItemListener( this ) );
	}

	@Override
	public JComponent getLabelComponent()
	{
		return null;
	}

	@Override
	public JComponent getFieldComponent()
	{
		JCheckBox checkBox = this.checkBox;
		if ( checkBox == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		} else
		{
			return checkBox;
		}
	}

	@Override
	protected void onEnabledChanged()
	{
		// Uses the flag stored by FormField.setEnabled2, not the component's own enabled state.
		checkBox.setEnabled( isEnabled() );
	}

	public void apply( MnemonicAssigner assigner )
	{
		if ( assigner == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		} else
		{
			// Hands the check box to the assigner so it can give the box a mnemonic.
			assigner.addButton( checkBox );
			return;
		}
	}

	public void acceptVisitor( MnemonicAssigner assigner )
	{
		apply( assigner );
	}

	public boolean isSelected()
	{
		return checkBox.isSelected();
	}

	public void setSelected( boolean selected )
	{
		checkBox.setSelected( selected );
	}

	private final JCheckBox checkBox;
}

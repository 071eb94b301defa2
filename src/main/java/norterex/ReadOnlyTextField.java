package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A label plus a text field the user can focus and select from but not edit. The field is added to
 * the container during construction.
 */
public class ReadOnlyTextField extends LabeledComponent
{
	/**
	 * Create a read-only text field.
	 *
	 * @param label the text for the label
	 * @return the new field
	 */

	public static ReadOnlyTextField create( String label, Container container )
	{
		if ( container == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		} else
		{
			return new ReadOnlyTextField( label, container );
		}
	}

	/**
	 * Create a single-column read-only text field.
	 *
	 * @param label the text for the label
	 * @return the new field
	 */

	public static ReadOnlyTextField createSingleColumn( String label, Container container )
	{
		if ( container == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		} else
		{
			ReadOnlyTextField field = new ReadOnlyTextField( label, container );
			// One column keeps the preferred width minimal, so the layout, not the text, decides
			// how wide the field is.
			field.textField.setColumns( 1 );
			return field;
		}
	}

	/**
	 * Create a read-only text field containing the given text.
	 *
	 * @param label the text for the label
	 * @param text  the initial text
	 * @return the new field
	 */

	public static LabeledComponent createWithText( String label, String text, Container container )
	{
		if ( container == null )
		{
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		} else
		{
			// This goes through createSingleColumn, so a field made with initial text is always
			// single-column.
			ReadOnlyTextField field = createSingleColumn( label, container );
			field.setText( text );
			return field;
		}
	}

	protected ReadOnlyTextField( String label, Container container )
	{
		super( label, container );
		if ( container == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		} else
		{
			textField = ComponentFactory3.addTextField( container );
			// Not editable, not opaque, and no own background, so the field looks like plain text
			// on the parent panel.
			textField.setEditable( false );
			textField.setOpaque( false );
			textField.setBackground( null );
			// Ties the label to the field created just above, so it must run after textField is
			// assigned.
			linkLabel( textField );
		}
	}

	@Override
	protected JComponent createComponent( Container container )
	{
		JTextField textField = this.textField;
		if ( textField == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		} else
		{
			return textField;
		}
	}

	@Override
	public boolean isFocusable()
	{
		// Focusable even though it cannot be edited, so the text can still be selected and copied.
		return true;
	}

	/**
	 * Set the text component to the given value.
	 *
	 * @param text the new value
	 */

	public void setText( String text )
	{
		if ( text == null )
		{
			// A null value clears the field.
			text = "";
		}
		textField.setText( text );
	}

	protected final JTextField getTextField()
	{
		return textField;
	}

	private final JTextField textField;
}

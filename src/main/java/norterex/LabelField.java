package norterex;

import java.awt.Container;

import javax.swing.JLabel;

/**
 * A label, optionally linked to a form field.
 */

public final class LabelField extends LabelFactory
{
	/**
	 * Create a label and attach it to the given panel.
	 *
	 * @param text the text to set on the label
	 * @param field the field to bind the label to
	 * @param panel the target panel
	 * @return the new label
	 */

	public static LabelField create( String text, FormField field, Container panel )
	{
		// A null panel leaves the label unattached, and the caller places it.
		LabelField label = new LabelField( withColon( text ), field );
		if ( panel != null )
		{
			ComponentFactory3.attachComponent( label, panel );
		}
		return label;
	}

	/**
	 * Create a label without a link to a field and attach it to the given panel.
	 *
	 * @param text the text for the label
	 * @param container the panel to attach the label to
	 * @return the new label
	 */

	public static JLabel createLabel( String text, Container container )
	{
		if ( container == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		} else
		{
			// Labels made here are linked to no field.
			return (JLabel)ComponentFactory3.attachComponent( new LabelField( withColon( text ), null ), container );
		}
	}

	/**
	 * Choose if labels are to be suffixed with a colon.
	 *
	 * @param flag if {@code true}, labels will be suffixed with a colon
	 */

	public static void setColonSuffix( boolean flag )
	{
		// This affects only text passed to withColon after the call. Existing labels keep their
		// text.
		useColon = flag;
	}

	/**
	 * Choose if the label text of new labels is to be right-aligned.
	 *
	 * @param flag {@code true} if the label is to be right-aligned
	 */

	public static void setRightAligned( boolean flag )
	{
		// This affects only labels constructed after the call.
		rightAlign = flag;
	}

	/**
	 * Append a colon to the supplied text. If called multiple times, the text is
	 * suffixed once.
	 *
	 * @param text the text to which the colon is to be added
	 * @return the text with a colon appended
	 */

	public static String withColon( String text )
	{
		if ( text == null )
		{
			// Null becomes an empty string, so the constructor's null check cannot fail here.
			return "";
		}
		// A colon is added only when the flag is set, the text does not already end with one, and
		// Settings2.getString(text) returns non-null. For example, "Name" becomes "Name:", and
		// "Name:" stays as it is.
		if ( useColon && !text.endsWith( ":" ) && Settings2.getString( text ) != null )
		{
			return text + ":";
		} else
		{
			return text;
		}
	}

	private LabelField( String text, FormField field )
	{
		super();
		if ( text == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		} else
		{
			this.field = field;
			if ( rightAlign )
			{
				// 4 is SwingConstants.RIGHT.
				setHorizontalAlignment( 4 );
			}
			setText( text );
			return;
		}
	}

	@Override
	public String toString()
	{
		// Returns the displayed text, including any added colon.
		return getText();
	}

	private static boolean useColon;
	private static boolean rightAlign;
	private final FormField field;
}

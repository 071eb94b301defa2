package norterex;

/**
 * Callback object invoked when the value of a form field changes.
 */

public interface FieldListener
{
	/**
	 * Called when the contents of a field changes, if possible, according to the
	 * purpose of the component.
	 *
	 * The method is called through FormField.fireChanged(), which is called by the
	 * implementation of various component types.
	 *
	 * @param field the field which changed
	 */

	public default void fieldChanged( FormField field )
	{
		onChanged( field );
	}

	/**
	 * The same notification under the name some listeners implement.
	 */
	public default void onChanged( FormField field )
	{
		onFieldChanged( field );
	}

	/**
	 * The same notification under a third name.
	 */
	public default void onFieldChanged( FormField field )
	{
		valueChanged( field );
	}

	/**
	 * The same notification under a fourth name.
	 */
	public default void valueChanged( FormField field )
	{
	}
}

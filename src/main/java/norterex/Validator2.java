/*
 * Checks a form field, reporting a failed check by throwing ValidationException.
 */
package norterex;

public interface Validator2
{
	public abstract void validate( FormField field )
		throws ValidationException;
}

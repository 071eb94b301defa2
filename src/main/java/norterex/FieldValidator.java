package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Checks the value of a form field; the message of the ValidationException is shown to the user.
 */
public interface FieldValidator extends Validator2 {

	void apply(@NotNull FormField field) throws ValidationException;

	default void validate(FormField field) throws ValidationException {
		apply(field);
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Checks the value of a form field; the message of the ValidationException is shown to the user.
 */
public interface FieldValidator {

	void apply(@NotNull FormField field) throws ValidationException;
}

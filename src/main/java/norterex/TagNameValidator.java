package norterex;

/**
 * Checks a new tag name: validate throws ValidationException for a malformed name, existsTag tells
 * whether the tag exists already.
 */
public interface TagNameValidator {

	void validate(String name) throws ValidationException;

	boolean existsTag(String name);
}

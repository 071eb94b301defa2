/*
 * Branch name checks for dialogs: sanitize proposes a legal, unused name, validate and the check
 * methods throw ValidationException, and findError returns a message or null.
 */
package norterex;

public interface BranchNameValidator {
	public abstract String sanitize(String branchName);
	public abstract void validate(String name) throws ValidationException;
	public abstract void checkNotCurrent(String name) throws ValidationException;
	public abstract boolean exists(String name);
	public abstract String findError(String branchName);
	public abstract void checkUnique(String branchName) throws ValidationException;
}

package norterex;

/**
 * The validator for the repository root: every commit touches the root, so each one is released
 * to the output at once. The walk goes on while the output accepts.
 */
final class DefaultValidator implements Validator {

	public boolean check(CommitInfo2 commit, Filter output) throws DetailedException {
		return output.accept(commit);
	}
}

/*
 * Checks the selected commits before a cherry-pick or reverse-merge. Both checks reject an empty
 * list. Reverse-merge accepts exactly one commit. Cherry-pick accepts several commits only when
 * none of them has more than one entry in getBranches().
 */
package norterex;

import java.util.List;

public final class CommitSelectionValidator {
	public static void checkCherryPickable(List list) throws ValidationException {
		if (list.isEmpty()) {
			throw new ValidationException("Select the commit to be cherry-pick-merged into the Working Tree.");
		}
		if (list.size() > 1) {
			if (hasMergeCommit((Iterable) list)) {
				throw new ValidationException("It's only possible to either cherry-pick one merge commit or multiple simple commits. To cherry-pick-merge multiple merge commits, use this command multiple times.");
			}
		}
	}

	public static void checkReverseMergeable(List list) throws ValidationException {
		if (list.isEmpty()) {
			throw new ValidationException("Select the commit to be reverse-merged into the Working Tree.");
		}
		if (list.size() > 1) {
			throw new ValidationException("It's only possible to reverse-merge one commit at one time.");
		}
	}

	private static boolean hasMergeCommit(Iterable iterable) {
		for (RowItem entry : (Iterable<RowItem>) iterable) {
			// A row with more than one branches entry counts as a merge commit, and one such row
			// in a multi-selection is enough to fail.
			if (entry.getBranches().size() > 1) {
				return true;
			}
		}
		return false;
	}
}

/*
 * Orders file changes by the name of their target path, which serves as the sort key for the base
 * comparator.
 */
package norterex;

class RebaseTargetComparator extends ComparatorBase {

	final RebaseRunner2 owner;

	RebaseTargetComparator(RebaseRunner2 rebaserunner2) {
		super();
		owner = rebaserunner2;
	}

	protected String getBranchName(FileChange filechange) {
		return filechange.getTarget().getName();
	}

	@Override
	protected String getSortKey(Object obj) {
		return getBranchName((FileChange) obj);
	}
}

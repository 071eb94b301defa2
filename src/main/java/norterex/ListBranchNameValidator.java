/*
 * Concrete validator built by AbstractBranchNameValidator.ofRemote. It keeps the collection and
 * current branch it receives and hands them to the shared checks each time they are asked for.
 */
package norterex;

import java.util.Collection;

final class ListBranchNameValidator extends AbstractBranchNameValidator {
	final Collection branches;
	final RefName2 currentBranch;
	
	ListBranchNameValidator(Collection branches, RefName2 currentBranch) {
		this.branches = branches;
		this.currentBranch = currentBranch;
	}

	@Override
	protected Collection getBranches() {
		Collection collection = this.branches;
		if (collection == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return collection;
	}
	
	@Override
	protected RefName2 getCurrentBranch() {
		return this.currentBranch;
	}
}

/*
 * Concrete validator built by AbstractBranchNameValidator.of. It stores the ref collection and
 * current branch as given and returns them to the shared checks on each call.
 */
package norterex;

import java.util.Collection;

final class CollectionBranchNameValidator extends AbstractBranchNameValidator {
	final Collection branches;
	final RefName2 currentBranch;
	
	CollectionBranchNameValidator(Collection branches, RefName2 currentBranch) {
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

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Names the ref that keeps the state of a branch at an earlier revision, when a fetch moves the
 * branch away from it (the branch was replaced or deleted).
 */
public interface MergeInfoResolver {

	/** The branch's ref followed by "@REVISION", as git-svn names such refs. */
	MergeInfoResolver DEFAULT = new MergeInfoResolver() {
		@NotNull
		public CommitRecord createRecord(@NotNull BranchStore store, @NotNull EntryContent branch, long revision) {
			return CommitRecord.of(branch.getRecord().getName() + "@" + revision);
		}
	};

	@NotNull
	CommitRecord createRecord(@NotNull BranchStore store, @NotNull EntryContent branch, long revision);
}

/*
 * Renames one local branch in the repository the command runs on, passing the old and new names
 * and the reporter's monitor to the command parameters' branch operations.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Renames a local branch in one repository.
 */
final class RenameBranchOperation extends PerRepositoryCommand {
	@NotNull
	private final Ref2 branch;
	@NotNull
	private final String newName;

	RenameBranchOperation(@NotNull PathResolver2 parent, @NotNull Ref2 branch, @NotNull String newName) {
		super(parent);
		this.branch = branch;
		this.newName = newName;
	}

	@Override
	protected void runOn(@NotNull RepoEntry2 repo, @NotNull CommandParams params, @NotNull Reporter reporter, @NotNull ResultHandler resultHandler, @NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException {
		// The short form of the stored ref's name, not the full ref name, is passed as the old
		// name.
		String oldName = this.branch.getRefName().getShortName();
		log.info("Rename branch '" + oldName + "' to '" + this.newName + "' in " + repo + ".");
		// The new name is passed on as given; this class does no check of its own on it.
		params.getBranchOperations().renameBranch(oldName, this.newName, reporter.getMonitor());
	}
}

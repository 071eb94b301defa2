/*
 * Deletes one tag by its short name in each target repository, and logs the repository and tag
 * name first.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class DeleteTagTask extends PerRepositoryCommand {

	public DeleteTagTask(@NotNull final PathResolver2 context, @NotNull final String tagName) {
		super(context);
		this.tagName = tagName;
	}

	@Override
	protected void runOn(@NotNull final RepoEntry2 repoEntry, @NotNull final CommandParams command,
			@NotNull final Reporter reporter, @NotNull final ResultHandler resultHandler,
			final @NotNull ProgressReporter progress, final @NotNull CancelToken cancel) throws RefException {
		LOG.info("Delete tag " + repoEntry + " (tagName=" + this.tagName + ")");
		final BranchOperations ops = command.getBranchOperations();
		// The tag is named by a plain short string, unlike DeleteBranchTask, which takes a full
		// RefName2.
		ops.removeTag(this.tagName, reporter.getMonitor());
	}

	@NotNull
	private final String tagName;

}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Commits what is staged in the selected repository, with the message of the Commit Message
 * window.
 */
public final class CommitRepositoryAction extends ChangesAction<ChangesModel> {
	private final ItemSourceBase messageSource;

	public CommitRepositoryAction(@NotNull ChangesModel model, @NotNull ActionContext host, @NotNull ItemSourceBase messageSource) {
		super(model, host);
		this.messageSource = messageSource;
		model.register(this);
	}

	@Override
	protected boolean isApplicable(@NotNull ChangesModel model) {
		return super.isApplicable(model) && model.getSingleChange() != null;
	}

	@Override
	protected void performAction(@NotNull ChangesModel model) {
		RepositoryEntry2 entry = model.getSingleChange();
		DialogOwner owner = this.host.getOwner();
		if (!checkRepository(entry, "Commit", owner)) {
			return;
		}
		String message = this.messageSource.getMessage();
		if (message == null || message.trim().length() == 0) {
			DialogFacade.showWarning("Commit", "Enter a commit message first.", "The message is written in the Commit Message window.", false, owner);
			return;
		}
		this.host.getRunner().execute(new Commit(entry, message), new PrefixFilter("Commit"));
	}

	/** Runs git commit with the message in the repository. */
	private static final class Commit extends PerRepositoryCommand {
		private final String message;

		Commit(@NotNull PathResolver2 root, @NotNull String message) {
			super(root);
			this.message = message;
		}

		@Override
		protected void runOn(@NotNull RepoEntry2 repo, @NotNull CommandParams params, @NotNull Reporter reporter, @NotNull ResultHandler resultHandler, @NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException {
			CommandException.checkCancelled(cancel);
			params.getCommitter().commit(this.message, false, false, false, false, reporter.getMonitor());
			resultHandler.handle(repo, ChangeType.UPDATED, false);
		}
	}
}

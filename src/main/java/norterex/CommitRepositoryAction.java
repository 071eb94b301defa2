package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Commits what is staged in the selected repository, or amends its head commit, with the message
 * entered in the commit dialog.
 */
public final class CommitRepositoryAction extends ChangesAction<ChangesModel> {
	private final ItemSourceBase messageSource;
	private final WindowState dialogBounds;

	public CommitRepositoryAction(@NotNull ChangesModel model, @NotNull ActionContext host, @NotNull ItemSourceBase messageSource, @NotNull WindowState dialogBounds) {
		super(model, host);
		this.messageSource = messageSource;
		this.dialogBounds = dialogBounds;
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
		// The dialog starts from the Commit Message window, else from the message Git prepared.
		String message = this.messageSource.getMessage();
		if (message == null || message.trim().length() == 0) {
			message = PendingMessage.load(entry).getMessage();
		}
		ChangeSpec head = entry.getHeadInfo();
		CommitDialog dialog = new CommitDialog(message, head != null ? head.getFullMessage() : null, owner);
		dialog.setTracker(this.dialogBounds);
		if (!dialog.isConfirmed()) {
			return;
		}
		this.host.getRunner().execute(new Commit(entry, dialog.getMessage(), dialog.isAmend(), this.messageSource), new PrefixFilter("Commit"));
	}

	/** Runs git commit with the message in the repository; once done, the Commit Message window is emptied. */
	private static final class Commit extends PerRepositoryCommand {
		private final String message;
		private final boolean amend;
		private final ItemSourceBase messageSource;

		Commit(@NotNull PathResolver2 root, @NotNull String message, boolean amend, @NotNull ItemSourceBase messageSource) {
			super(root);
			this.message = message;
			this.amend = amend;
			this.messageSource = messageSource;
		}

		@Override
		protected void runOn(@NotNull RepoEntry2 repo, @NotNull CommandParams params, @NotNull Reporter reporter, @NotNull ResultHandler resultHandler, @NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException {
			CommandException.checkCancelled(cancel);
			params.getCommitter().commit(this.message, false, this.amend, false, false, reporter.getMonitor());
			resultHandler.handle(repo, ChangeType.UPDATED, false);
			EdtRunner.runLater(new Runnable() {
				public void run() {
					messageSource.setMessage("");
				}
			});
		}
	}
}

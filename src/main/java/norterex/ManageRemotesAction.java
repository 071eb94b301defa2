/*
 * Works on the single change of the model. ManageRemotesDialog shows that repository's remotes. An
 * add then asks for a name, prefilled "origin", and a URL, and runs git remote add. A removal asks
 * for confirmation first and runs git remote remove on the chosen remote. Any dialog left
 * unconfirmed ends the action with nothing run. The git call goes through the host's runner as a
 * RemoteCommand.
 */
package norterex;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Manage Remotes: shows the remotes of the selected repository and adds (git remote add) or removes
 * (git remote remove) one.
 */
public final class ManageRemotesAction extends ChangesAction<ChangesModel> {

	public ManageRemotesAction(@NotNull ChangesModel model, @NotNull ActionContext host) {
		super(model, host);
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
		if (!checkRepository(entry, "Manage Remotes", owner)) {
			return;
		}
		ManageRemotesDialog dialog = new ManageRemotesDialog(entry.getSettings().getRemotes(), owner);
		if (!dialog.isConfirmed()) {
			return;
		}
		if (dialog.isAddChosen()) {
			// The first NameDialog asks for the remote's name; its answer is also shown in the
			// prompt of the second.
			NameDialog name = new NameDialog("origin", "Add Remote", "Add Remote", "Enter the name of the new remote.", "Name", "Next", owner);
			if (!name.isConfirmed()) {
				return;
			}
			// The same dialog type is reused for the URL, so url.getNewName() holds the URL,
			// starting from an empty field.
			NameDialog url = new NameDialog("", "Add Remote", "Add Remote", "Enter the URL of the remote '" + name.getNewName() + "'.", "URL", "Add", owner);
			if (!url.isConfirmed()) {
				return;
			}
			// The arguments make git remote add <name> <url>.
			this.host.getRunner().execute(new RemoteCommand(entry, new String[]{"add", name.getNewName(), url.getNewName()}), new PrefixFilter("Add Remote"));
		}
		else if (dialog.getRemoveChosen() != null) {
			String remote = dialog.getRemoveChosen().getRemoteName();
			if (!DialogFacade.confirm("Remove Remote", "Do you really want to remove the remote '" + remote + "'?", null, "Remove", true, owner)) {
				return;
			}
			this.host.getRunner().execute(new RemoteCommand(entry, new String[]{"remove", remote}), new PrefixFilter("Remove Remote"));
		}
	}

	/** Runs git remote with the arguments in the repository. */
	private static final class RemoteCommand extends PerRepositoryCommand {
		private final String[] args;

		RemoteCommand(@NotNull PathResolver2 root, String[] args) {
			super(root);
			this.args = args;
		}

		@Override
		protected void runOn(@NotNull RepoEntry2 repo, @NotNull CommandParams params, @NotNull Reporter reporter, @NotNull ResultHandler resultHandler, @NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException {
			new Remote(params).run(Arrays.asList(args), reporter.getMonitor());
			// Reached only when run returns without a DetailedException, so a failed git call
			// reports no update.
			resultHandler.handle(repo, ChangeType.UPDATED, false);
		}
	}

	private static final class Remote extends GitCommandBase {
		Remote(CommandParams params) {
			super(params.getRunner(), params.getDirectory());
		}

		/**
		 * execute puts "remote" before args, so {"remove", "upstream"} runs git remote remove
		 * upstream.
		 */
		void run(java.util.List args, CommandOutput output) throws DetailedException {
			execute("remote", args, output);
		}
	}
}

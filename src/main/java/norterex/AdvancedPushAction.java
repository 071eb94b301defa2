/*
 * Pushes the current branch of a single selected repository to a chosen remote and remote branch,
 * forced if asked. The action applies only while the model has exactly one change. On run it
 * checks the repository and requires a local head branch and at least one remote. It then asks
 * AdvancedPushDialog for the remote, target branch and force flag. Finally it hands a PushCommand
 * to the host's runner as a per-repository job that reports the repository as UPDATED.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Push Advanced: pushes the current branch of the selected repository to a chosen remote and
 * remote branch, forced if asked.
 */
public final class AdvancedPushAction extends ChangesAction<ChangesModel> {

	public AdvancedPushAction(@NotNull ChangesModel model, @NotNull ActionContext host) {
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
		if (!checkRepository(entry, PushStrings.getAdvancedTitle(), owner)) {
			return;
		}
		RefName2 branch = entry.getHeadRef();
		// Pushing needs a local branch as source and at least one remote. A null head ref, a head
		// that isn't a local branch, or an empty remote list ends here with a warning.
		if (branch == null || !branch.isLocalBranch() || entry.getSettings().getRemotes().isEmpty()) {
			DialogFacade.showWarning(PushStrings.getAdvancedTitle(), "There is no current branch or no remote to push to.", null, false, owner);
			return;
		}
		AdvancedPushDialog dialog = new AdvancedPushDialog(entry.getSettings().getRemotes(), branch.getShortName(), owner);
		if (!dialog.isConfirmed()) {
			return;
		}
		// Maps the local branch to its target. A null value comes from an empty branch field and
		// stands for the branch of the same name.
		Map refs = new HashMap();
		refs.put(branch, dialog.getTargetBranch() != null ? BranchName.of(dialog.getTargetBranch()) : null);
		final PushCommand push = new PushCommand(dialog.getRemote(), new BranchRefMap(refs, false), dialog.isForce());
		this.host.getRunner().execute(new PerRepositoryCommand(entry) {
			@Override
			protected void runOn(@NotNull RepoEntry2 repo, @NotNull CommandParams params, @NotNull Reporter reporter, @NotNull ResultHandler resultHandler, @NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException {
				push.push(params, reporter, progress, cancel);
				resultHandler.handle(repo, ChangeType.UPDATED, false);
			}
		}, new PrefixFilter(PushStrings.getAdvancedTitle()));
	}
}

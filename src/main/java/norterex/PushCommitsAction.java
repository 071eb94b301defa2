/*
 * Pushes the commit selected in the navigation to the remote branch that the current branch of the
 * single selected repository tracks. performAction checks the repository and the selected commit,
 * resolves the tracking remote and target branch, and asks for confirmation. It then builds a push
 * that maps the commit to that branch and runs it on the host's runner, which reports the
 * repository as updated.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Push Commits: pushes the commits of the current branch up to the one selected in the Pushable
 * Commits window to the branch the current branch tracks on its remote.
 */
public final class PushCommitsAction extends ChangesAction<ChangesModel> {
	private final ProjectNavigation navigation;

	public PushCommitsAction(@NotNull ChangesModel model, @NotNull ActionContext host, @NotNull ProjectNavigation navigation) {
		super(model, host);
		this.navigation = navigation;
		model.register(this);
	}

	@Override
	protected boolean isApplicable(@NotNull ChangesModel model) {
		// The action applies only when the model yields a single change, which performAction reads
		// again.
		return super.isApplicable(model) && model.getSingleChange() != null;
	}

	@Override
	protected void performAction(@NotNull ChangesModel model) {
		RepositoryEntry2 entry = model.getSingleChange();
		DialogOwner owner = this.host.getOwner();
		CommitId2 commit = navigation.getSelectedCommit();
		// Without a valid repository or a selected commit, the action ends before any push.
		if (!checkRepository(entry, PushCommitsStrings.getName(), owner) || commit == null) {
			return;
		}
		RefName2 branch = entry.getHeadRef();
		// Tracking settings are looked up only when HEAD names a branch; otherwise tracking and
		// remote stay null and the next check warns.
		BranchConfig tracking = branch != null ? entry.getSettings().findBranch(branch) : null;
		RemoteConfig remote = tracking != null ? tracking.getRemote() : null;
		// A non-null remote implies tracking was found, so calling getMergeRef here cannot hit a
		// null tracking.
		if (remote == null || tracking.getMergeRef() == null) {
			DialogFacade.showWarning(PushCommitsStrings.getName(), "The current branch tracks no remote branch.", null, false, owner);
			return;
		}
		String target = tracking.getMergeRef().getShortName();
		// The commit name is cut to its first seven characters for the prompt, so it must be at
		// least seven long.
		if (!DialogFacade.confirm(PushCommitsStrings.getName(), "Push the commits up to " + commit.getName().substring(0, 7) + " to '" + remote.getRemoteName() + "/" + target + "'?",
				null, "Push", false, owner)) {
			return;
		}
		Map refs = new HashMap();
		refs.put(new ObjectRef(commit), BranchName.of(target));
		// Declared final so the anonymous command below can use it.
		final PushCommand push = new PushCommand(remote, new BranchRefMap(refs, false), false);
		this.host.getRunner().execute(new PerRepositoryCommand(entry) {
			@Override
			protected void runOn(@NotNull RepoEntry2 repo, @NotNull CommandParams params, @NotNull Reporter reporter, @NotNull ResultHandler resultHandler, @NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException {
				push.push(params, reporter, progress, cancel);
				resultHandler.handle(repo, ChangeType.UPDATED, false);
			}
		}, new PrefixFilter(PushCommitsStrings.getName()));
	}
}

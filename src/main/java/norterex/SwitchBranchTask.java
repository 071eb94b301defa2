/*
 * Performs a branch switch in one repository. runOn checks and logs its arguments. For a remote
 * branch it may fetch it first, then checks out either a new local branch made from it or, when
 * mergeTrackedBranch is set, the existing local branch, into which it merges the remote branch.
 * For a local branch it checks that branch out and, if asked, merges the branch it tracks
 * according to the repository config. Each merge is followed by a MERGE change notice.
 */
package norterex;

import java.util.Collections;

final class SwitchBranchTask extends PerRepositoryCommand {
	private final RefName2 branch;
	/**
	 * Null for a local branch switch. For a remote branch it names the local branch to create, or
	 * the existing local branch when mergeTrackedBranch is true.
	 */
	private final RefName2 localBranchToCreate;
	private final boolean mergeTrackedBranch;
	private final boolean force;
	private final boolean fetchBeforeSwitch;
	private final boolean keepLocalChanges;
	private final RemoteIdentity remote;
	
	
	public SwitchBranchTask(
		RepoEntry2 repo,
		RefName2 branch,
		RefName2 localBranchToCreate,
		boolean mergeTrackedBranch,
		boolean force,
		boolean fetchBeforeSwitch,
		boolean keepLocalChanges,
		RemoteIdentity remote) {
		super(repo.getRoot());
		this.branch = branch;
		this.localBranchToCreate = localBranchToCreate;
		this.mergeTrackedBranch = mergeTrackedBranch;
		this.force = force;
		this.fetchBeforeSwitch = fetchBeforeSwitch;
		this.keepLocalChanges = keepLocalChanges;
		this.remote = remote;
	}
	
	@Override
	protected void runOn(
		RepoEntry2 repo,
		CommandParams params,
		Reporter reporter,
		ResultHandler resultHandler,
		ProgressReporter progress,
		CancelToken util) throws DetailedException {
		
		if (repo == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (params == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (reporter == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (resultHandler == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (progress == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (util == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		
		log.info("Switch branch " + repo
			+ " (branch=" + branch
			+ ';' + "localBranchToCreate=" + localBranchToCreate
			+ ';' + "mergeTrackedBranch" + mergeTrackedBranch
			+ ';' + "force=" + force
			+ ';' + "remoteToFetch=" + remote
			+ ')');
		
		CommitOperations commits = params.getCommitOperations();
		
		if (branch.isRemoteBranch()) {
			// Does nothing when remote is null, so no fetch happens before the checkout.
			fetchRemote(branch, remote, params, reporter, progress);
			
			// mergeTrackedBranch means the local branch exists: it is checked out instead of
			// created, and the remote branch is merged into it.
			CheckoutOperation.checkout(
				mergeTrackedBranch ? localBranchToCreate : branch,
				force,
				fetchBeforeSwitch,
				mergeTrackedBranch ? null : localBranchToCreate,
				keepLocalChanges,
				repo,
				params,
				reporter,
				resultHandler,
				progress,
				util);
			if (mergeTrackedBranch) {
				// Merges the remote branch into the local branch just checked out, then reports
				// the merge.
				commits.processItemsFull(Collections.singletonList(branch), true, true, false, false, reporter.getMonitor());
				resultHandler.notifyChanged(repo, ChangeType.MERGE, false);
			}
		} else {
			// Switching to a local branch creates no new branch, so the new-branch argument is
			// null.
			CheckoutOperation.checkout(
				branch,
				force,
				fetchBeforeSwitch,
				null,
				false,
				repo,
				params,
				reporter,
				resultHandler,
				progress,
				util);
			
			if (mergeTrackedBranch) {
				RepositoryConfig config = RepositoryConfig.load(
					params.getRepository(),
					params.getRepositorySettings());
				
				NamedRef trackable = config.findTrackable(branch);
				RefName2 tracked = trackable != null ? trackable.getRef() : null;
				// A branch with no tracking entry in the config is switched to with no merge and
				// no MERGE notice.
				if (tracked == null)
					return;
				
				commits.processItemsFull(Collections.singletonList(tracked), true, true, false, false, reporter.getMonitor());
				
				resultHandler.notifyChanged(repo, ChangeType.MERGE, false);
			}
		}
	}

	/**
	 * Fetches a single ref from the given remote with one refspec. The refspec pairs the path of a
	 * local branch named after the remote ref's branch name with the remote ref's own path.
	 */
	private static void fetchRemote(
		RefName2 refToFetch,
		RemoteIdentity remote,
		CommandParams params,
		Reporter reporter,
		ProgressReporter progress) throws DetailedException {
		if (refToFetch == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (params == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (reporter == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (remote == null)
			return;
		String trackingBranch = RefName2.fromBranchName(refToFetch.getBranchName()).getPath();
		FetchHandler ops = params.getFetchOperation();
		ops.fetch(
			remote,
			Collections.singletonList(FetchRefSpec.create(
				trackingBranch,
				refToFetch.getPath(),
				false)),
			false,
			reporter.getMonitor(),
			new ProgressAdapter(progress));
	}

}

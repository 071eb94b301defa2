package norterex;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Pulls the selected repository: fetches from its remote (git fetch with the configured refspecs)
 * and merges the branch the current branch tracks, or fetches the new revisions of an SVN
 * repository it mirrors. Synchronize then pushes the current branch to the origin remote.
 */
public final class FetchRepositoryAction extends ChangesAction<ChangesModel> {
	private final String title;
	private final boolean push;
	private final CheckoutSource window;

	public FetchRepositoryAction(@NotNull ChangesModel model, @NotNull ActionContext host, @NotNull String title, @NotNull CheckoutSource window) {
		this(model, host, title, false, window);
	}

	public FetchRepositoryAction(@NotNull ChangesModel model, @NotNull ActionContext host, @NotNull String title, boolean push, @NotNull CheckoutSource window) {
		super(model, host);
		this.title = title;
		this.push = push;
		this.window = window;
		model.register(this);
	}

	@Override
	protected boolean isApplicable(@NotNull ChangesModel model) {
		return super.isApplicable(model) && model.getSingleChange() != null;
	}

	@Override
	protected void performAction(@NotNull ChangesModel model) {
		RepositoryEntry2 entry = model.getSingleChange();
		if (!checkRepository(entry, this.title, this.host.getOwner())) {
			return;
		}
		this.host.getRunner().execute(new Fetch(entry, this.push, this.window), new PrefixFilter(this.title));
	}

	/** Runs git fetch in the repository. */
	private static final class Fetch extends PerRepositoryCommand {
		private final boolean push;
		private final CheckoutSource window;

		Fetch(@NotNull PathResolver2 root, boolean push, @NotNull CheckoutSource window) {
			super(root);
			this.push = push;
			this.window = window;
		}

		@Override
		protected void runOn(@NotNull RepoEntry2 repo, @NotNull CommandParams params, @NotNull Reporter reporter, @NotNull ResultHandler resultHandler, @NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException {
			CommandException.checkCancelled(cancel);
			// Built before the pull: submodules modified now are only fetched, the others are then
			// brought to the commits the pulled repository records (initialized ones are cloned).
			SubmoduleUpdater2 submodules = SubmoduleUpdater2.create(params.getPathResolver(), RepositoryCache.of(params), this.window);
			if (params.getSubmoduleInfo().isSvn()) {
				// A mirror of an SVN repository fetches the new revisions of its SVN remotes.
				params.getCommandHandler().runSimple(reporter.getMonitor(), new ProgressReporterAdapter(progress));
				resultHandler.handle(repo, ChangeType.UPDATED, false);
				submodules.update(null, true, true, true, reporter, resultHandler, progress, cancel);
				return;
			}
			params.getFetcher().fetch(null, Collections.emptyList(), false, reporter.getMonitor(), new ProgressReporterAdapter(progress));
			// Pull merges the fetched branch the current branch tracks.
			RefName2 branch = params.getBranchOperations().getCurrentBranch();
			NamedRef tracked = branch != null ? RepositoryConfig.load(params.getRepository(), params.getPathSplitter()).findTrackable(branch) : null;
			if (tracked != null && tracked.getRef() != null) {
				params.getCommitOperations().processItemsFull(Collections.singletonList(tracked.getRef()), true, true, false, false, reporter.getMonitor());
			}
			RemoteConfig origin = RepositoryConfig.load(params.getRepository(), params.getPathSplitter()).getOrigin();
			if (this.push && branch != null && origin != null) {
				Map refs = new HashMap();
				refs.put(branch, null);
				new PushCommand(origin, new BranchRefMap(refs, false), false).push(params, reporter, progress, cancel);
			}
			resultHandler.handle(repo, ChangeType.UPDATED, false);
			submodules.update(null, true, true, true, reporter, resultHandler, progress, cancel);
		}
	}
}

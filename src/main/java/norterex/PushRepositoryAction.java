package norterex;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;

/**
 * Pushes refs of the selected repository to its origin remote: the push dialog chooses the refs,
 * after a check in the background whether the push needs force.
 */
public final class PushRepositoryAction extends ChangesAction<ChangesModel> {
	private final AppContext context;
	private final RepoSource repositories;

	public PushRepositoryAction(@NotNull ChangesModel model, @NotNull ActionContext host, @NotNull AppContext context, @NotNull RepoSource repositories) {
		super(model, host);
		this.context = context;
		this.repositories = repositories;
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
		if (!checkRepository(entry, PushStrings.getTitle(), owner)) {
			return;
		}
		if (isSvnMirror(entry)) {
			// A mirror of an SVN repository pushes its commits back as new revisions.
			this.host.getRunner().execute(new SvnPush(entry), new PrefixFilter(PushStrings.getTitle()));
			return;
		}
		Map origins = PullAction.findOrigins(Collections.singleton(entry), owner, PushStrings.getTitle());
		if (origins == null) {
			return;
		}
		PushChecker checker = PushChecker.create(entry, this.repositories, this.context.getGraphModel());
		PushDialogPage dialog = new PushDialogPage(origins, entry.createView(), this.context.getProjectSettings(entry).getPushSettings(), checker, owner);
		if (!dialog.isConfirmed()) {
			return;
		}
		this.host.getRunner().execute(new PushAction(dialog.getPushPlan()), new PrefixFilter(PushStrings.getTitle()));
	}

	/** Whether the repository's configuration names SVN remotes (read here, on the event thread). */
	private static boolean isSvnMirror(@NotNull RepositoryEntry2 entry) {
		FileBasedConfig config = new FileBasedConfig(new File(entry.getRootDirectory(), ".git/config"), FS.DETECTED);
		try {
			config.load();
		} catch (Exception e) {
			return false;
		}
		return !config.getSubsections("svn-remote").isEmpty();
	}

	/** Pushes the commits of the current branch to the SVN branch it tracks. */
	private static final class SvnPush extends PerRepositoryCommand {
		SvnPush(@NotNull PathResolver2 root) {
			super(root);
		}

		@Override
		protected void runOn(@NotNull RepoEntry2 repo, @NotNull CommandParams params, @NotNull Reporter reporter, @NotNull ResultHandler resultHandler, @NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException {
			CommandException.checkCancelled(cancel);
			RefName2 branch = params.getRepository().getCurrentBranch();
			params.getCommandHandler().runWithArgs(null, branch != null ? Collections.singletonList(branch) : null, null, false, reporter.getMonitor(), new ProgressReporterAdapter(progress), new FlagAdapter(cancel));
			resultHandler.handle(repo, ChangeType.UPDATED, false);
		}
	}
}

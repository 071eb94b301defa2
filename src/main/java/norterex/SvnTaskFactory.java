package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the SVN-tracking repository of a directory for one command and makes the operations that
 * run on it; close releases the repository.
 */
public final class SvnTaskFactory {

	@NotNull
	private final SvnGitRepository repository;
	private SvnTaskFactory(@NotNull SvnGitRepository repository) {
		this.repository = repository;
	}

	@NotNull
	public static SvnTaskFactory create(@NotNull File directory, SvnContext context, @NotNull SvnSession session) {
		if (directory == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (session == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		return new SvnTaskFactory(SvnGitRepository.open(directory, context, session));
	}

	@NotNull
	public SvnGitRepository getRepository() {
		return repository;
	}

	public void close() {
		repository.close();
	}

	/** Fetches the remote and checks out its main branch. */
	@NotNull
	public SvnCheckoutTaskSimple newCheckoutTask(@NotNull EntryInfo remote) {
		return new SvnCheckoutTaskSimple(repository, remote, null);
	}

	/** Sets the repository up as a clone of the URL and fetches it. */
	@NotNull
	public TestedCheckoutTask newCheckout(@NotNull SvnUrl url, @NotNull SvnRevision revision, @NotNull EntryInfo remote, @NotNull DirProperties properties) {
		return new TestedCheckoutTask(repository, url, revision, remote, properties);
	}

	/** Completes the history of every remote, and the current branch with it. */
	@NotNull
	public SvnSwitchTask newSwitch() {
		return new SvnSwitchTask(repository, null, null, -1, true, true, null);
	}

	/** Moves the current branch to the SVN branch. */
	@NotNull
	public SvnSwitchTask newSwitch(EntryContent branch, long revision, @NotNull EntryInfo remote, boolean fetch, boolean checkout) {
		final SvnSwitchTask task = new SvnSwitchTask(repository, remote, branch, revision, fetch, checkout, null);
		task.setRevision(revision);
		return task;
	}

	@NotNull
	public SvnCommitTask newCommit() {
		return new SvnCommitTask(repository);
	}

	@NotNull
	public SvnPushTask newPush() {
		return new SvnPushTask(repository);
	}

	@NotNull
	public SvnUpdate newUpdate(RefNameTranslator refMapper, boolean forCommit, boolean keepExternals) {
		return new SvnUpdate(repository, refMapper, forCommit, keepExternals);
	}

	@NotNull
	public ResetTask newResetTask(@NotNull CommitRecord ref) {
		return new ResetTask(repository, ref);
	}

	@NotNull
	public RelocationOperation newRelocation(@NotNull EntryInfo remote) {
		return new RelocationOperation(repository, remote);
	}

	@NotNull
	public SvnSubmoduleInitializer newSubmoduleInitializer(@NotNull DirProperties properties, @NotNull ProgressMonitor2 refMapper) {
		return new SvnSubmoduleInitializer(repository, properties, refMapper);
	}

	@NotNull
	public SvnSubmoduleReconfigure newReconfigure() {
		return new SvnSubmoduleReconfigure(repository);
	}

	@NotNull
	public SvnSubmoduleInit newSubmoduleInit() {
		return new SvnSubmoduleInit(repository);
	}
}

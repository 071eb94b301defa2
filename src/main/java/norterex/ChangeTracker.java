package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The repositories of a project window as its commands get them: each with the window as the
 * owner of the dialogs the command shows (passwords, errors). Every repository handed out counts
 * as a use of Git, which the update check reports.
 */
final class ChangeTracker implements RepoSource {
	private final DialogOwner owner;
	private final AppContext context;
	private final VcsRecords usage;

	ChangeTracker(@NotNull OutputPane outputPane, @NotNull DialogOwner owner, @NotNull RefreshThread refreshThread, @NotNull Target jobTarget,
	              @NotNull AppContext context, @NotNull ProjectFrame frame, @NotNull ModuleScanner scanner, @NotNull VcsRecords usage) {
		this.owner = owner;
		this.context = context;
		this.usage = usage;
	}

	/** The source the window's lookups go through: this tracker. */
	@NotNull
	public RepoSource getSource() {
		return this;
	}

	public CommandParams getRepository(PathResolver2 resolver) {
		usage.setLastGitUsage(System.currentTimeMillis());
		return context.getRepository(resolver, owner);
	}

	public RepositorySession getContext(boolean includeAll) {
		return context.getContext(includeAll, owner);
	}
}

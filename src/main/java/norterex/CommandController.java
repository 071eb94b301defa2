package norterex;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the project window's commands: through the window's job target, with their output in the
 * output pane and their dialogs owned by the window. It also opens the compare and conflict
 * windows of the window's files, and after a command reloads the window's working trees.
 */
final class CommandController implements SettingsContext, ReinitListener {
	private final AppContext context;
	private final ProjectFrame frame;
	private final TabRegistry tabs;
	private final RepoSource repoSource;
	private final ChangeTracker changeTracker;
	private final CommandSession session;
	private CompareActions compareActions;

	CommandController(@NotNull AppContext context, @NotNull ProjectFrame frame, @NotNull TabRegistry tabs, @NotNull RepoSource repoSource,
	                  @NotNull ChangeTracker changeTracker) {
		this.context = context;
		this.frame = frame;
		this.tabs = tabs;
		this.repoSource = repoSource;
		this.changeTracker = changeTracker;
		this.session = new CommandSession(frame.jobTarget, context, frame.dialogs, context.getTagCache(), this, frame.outputPane);
	}

	/** The tabs of the window's repositories. */
	@NotNull
	public TabRegistry getTabs() {
		return this.tabs;
	}

	/** The host the window's commands run in; it is closed when the window closes. */
	@NotNull
	public CommandSession getSession() {
		return this.session;
	}

	/** Runs commands with dialogs owned by owner. */
	@NotNull
	public CommandPanelHost getProgressHandler(@NotNull DialogOwner owner) {
		if (owner == this.frame.dialogs) {
			return this.session;
		}
		return new CommandSession(this.frame.jobTarget, this.context, owner, this.context.getTagCache(), this, this.frame.outputPane);
	}

	/** Opens compare windows of the window's files. */
	@NotNull
	public CompareViewFactory2 getResultHandler() {
		return this.getCompareActions();
	}

	/** Opens the compare window of two files. */
	@NotNull
	public ComparisonViewFactory getCompareFactory() {
		return this.getCompareActions();
	}

	/** Opens the index editor of one file. */
	@NotNull
	public MergeFactory2 getMergeFactory() {
		return this.getCompareActions();
	}

	/** Opens the compare window of one file. */
	@NotNull
	public CompareFactory getDispatcher() {
		return this.getCompareActions();
	}

	@NotNull
	public EncodingResolver getEncodingResolver() {
		return this.context.getEventBus();
	}

	@NotNull
	public RepoSource getRepoSource() {
		return this.repoSource;
	}

	public EditorSettings getSettings() {
		return this.context.getEnvironment().getSettingsDoc().getActionSettings().getExternalTools();
	}

	public Attributes getConfig() {
		return this.context.getGraphModel();
	}

	/** After a command, every working tree of the window is scanned again. */
	public void onEvent(LoadMode mode) {
		for (Iterator iterator = this.frame.getRepositories().iterator(); iterator.hasNext();) {
			this.frame.refreshThread.enqueueAll((Folder)iterator.next());
		}
	}

	private CompareActions getCompareActions() {
		if (this.compareActions == null) {
			this.compareActions = this.context.openView(this.session, BoundedWindow.createFactory(this.frame.getFrameGroup()));
		}
		return this.compareActions;
	}

	/**
	 * The command host of the window. After each command the repositories it touched are reported
	 * as changed and the window reloads; closing it cancels the command still running.
	 */
	static final class CommandSession extends ActionBase {
		private final Target target;
		private final FileChangeListener listener;
		private final ReinitListener reinit;

		CommandSession(Target target, ContextRepoSource resolver, DialogOwner owner, FileChangeListener listener, ReinitListener reinit, OutputPane outputPane) {
			super(target, resolver, owner, outputPane);
			this.target = target;
			this.listener = listener;
			this.reinit = reinit;
		}

		@Override
		protected void execute(Results result) {
			this.reinit.onEvent(LoadMode.REINITIALIZE);
			for (Object root : result.keySet()) {
				this.listener.onRepositoryEvent(((PathResolver2)root).getRootDirectory(), true, true);
			}
		}

		public void close() {
			this.target.cancelCurrent();
		}
	}
}

/*
 * Watches a repository's root directory and asks for a reinitialization when the head changed
 * while the frame was inactive. create builds the task, starts watching the directory and adds the
 * task as a repository listener. onRepositoryChanged records head updates that arrive while the
 * frame is inactive. refresh, the hook of the WindowActivationRefresher base, clears that record
 * and sends LoadMode.REINITIALIZE. unregister removes the watch and the listener again.
 */
package norterex;

import java.io.File;

final class FileStatusTask extends WindowActivationRefresher implements RepositoryChangeListener {
    private final File file;
    private final ManagedFrame context;
    private final ReinitListener listener;
    private final Target statusSource;
    private final WatcherRegistry registry;
    private boolean pendingReinit;

    public static FileStatusTask create(PathResolver2 state, ManagedFrame source, ReinitListener listener, Target statusSource, WatcherRegistry context) {
        if (state == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (source == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (statusSource == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        // The root directory is read once, and that same File is unwatched in unregister.
        File _repository = state.getRootDirectory();
        FileStatusTask fileStatusTask = new FileStatusTask(_repository, source, listener, statusSource, context);
        context.watch(_repository);
        context.addRepositoryListener(fileStatusTask);
        return fileStatusTask;
    }

    private FileStatusTask(File file, ManagedFrame context, ReinitListener listener, Target statusSource, WatcherRegistry registry) {
        super(context);
        if (file == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (statusSource == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (registry == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        this.file = file;
        this.context = context;
        this.listener = listener;
        this.statusSource = statusSource;
        this.registry = registry;
    }

    @Override
    protected boolean canRefresh() {
        // Refresh is allowed only while the status target reports itself available.
        return this.statusSource.isAvailable();
    }

    @Override
    protected void refresh() {
        // The flag is tested and cleared under the lock, so one recorded change sends at most one
        // event even if refresh runs twice; the event itself is sent outside the lock.
        synchronized (this) {
            if (!this.pendingReinit) {
                return;
            }
            this.pendingReinit = false;
        }
        this.listener.onEvent(LoadMode.REINITIALIZE);
    }

    @Override
    protected DeactivationPolicy getRefreshType() {
        return DeactivationPolicy.IMMEDIATELY;
    }

    @Override
    public void onRepositoryChanged(File repository, boolean branch, boolean headUpdate) {
        // Changes arriving while the frame is active are dropped, not deferred.
        if (this.context.isFrameActive()) {
            return;
        }
        // The |= keeps an earlier true, so a head update followed by a change without one still
        // leaves a reinit pending.
        this.pendingReinit |= headUpdate;
    }

    @Override
    public void unregister() {
        // Base deregistration runs first, then the directory watch and the listener registration
        // made in create are undone.
        super.unregister();
        this.registry.unwatch(this.file);
        this.registry.removeRepositoryListener(this);
    }
}

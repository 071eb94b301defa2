package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tracking status of the repositories a project window shows: after each refresh of a
 * working tree, how the current branch of each of its repositories stands to its upstream is
 * computed again on the project state thread.
 */
final class ProjectStateSource implements TrackingStatusProvider, RepositoryListener {

	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.project-state");

	private final ProjectStateTracker tracker;
	private final RepositoryLookup lookup;
	private final Map trackings = new HashMap();
	private final List listeners = new ArrayList();
	private volatile boolean disposed;

	ProjectStateSource(@NotNull ProjectFrame frame, @NotNull CompositeListener selectionModel, @NotNull ProjectStateTracker tracker,
	                   @NotNull RepositoryLookup lookup) {
		this.tracker = tracker;
		this.lookup = lookup;
		selectionModel.addListener(this);
	}

	public void addListener(@NotNull TrackingStatusListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	@Nullable
	public BranchTracking getTracking(@NotNull RepositoryEntry2 repository) {
		synchronized (trackings) {
			return (BranchTracking) trackings.get(repository.getRootDirectory());
		}
	}

	/** True when a repository of the working trees (Folder) has commits its upstream lacks. */
	public boolean hasPushableCommits(@NotNull List folders) {
		for (Iterator it = folders.iterator(); it.hasNext();) {
			for (Iterator entries = ((Folder) it.next()).getEntries().iterator(); entries.hasNext();) {
				final BranchTracking tracking = getTracking((RepositoryEntry2) entries.next());
				if (tracking != null && !tracking.getAhead().isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}

	/** No status is computed any more. */
	public void dispose() {
		disposed = true;
	}

	@Override
	public void onRepositoryChanged(final FileTaskBase task) {
		if (disposed || !(task instanceof Folder)) {
			return;
		}
		final List entries = new ArrayList(((Folder) task).getEntries());
		tracker.execute(new Runnable() {
			public void run() {
				compute(entries);
			}
		});
	}

	private void compute(List entries) {
		if (disposed) {
			return;
		}
		fire(true);
		try {
			for (Iterator it = entries.iterator(); it.hasNext();) {
				final RepositoryEntry2 entry = (RepositoryEntry2) it.next();
				final File root = entry.getRootDirectory();
				BranchTracking tracking = null;
				final RefName2 head = entry.getHeadRef();
				if (head != null && entry.getUpstreamBranch() != null) {
					try {
						tracking = BranchTracking.create(head, lookup.getRepository(entry), true, false);
					} catch (DetailedException e) {
						LOG.warn("tracking status of " + root + ": " + e.getMessage());
					}
				}
				synchronized (trackings) {
					if (tracking != null) {
						trackings.put(root, tracking);
					} else {
						trackings.remove(root);
					}
				}
			}
		} finally {
			fire(false);
		}
	}

	private void fire(final boolean busy) {
		final List copy;
		synchronized (listeners) {
			copy = new ArrayList(listeners);
		}
		EdtRunner.runLater(new Runnable() {
			public void run() {
				for (Iterator it = copy.iterator(); it.hasNext();) {
					final TrackingStatusListener listener = (TrackingStatusListener) it.next();
					if (busy) {
						listener.setBusy();
					} else {
						listener.clearBusy();
					}
				}
			}
		});
	}
}

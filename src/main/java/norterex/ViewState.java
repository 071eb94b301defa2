package norterex;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The state of the project window's directory view: which working tree roots are watched for
 * changes, which of them are missing, and which tree nodes are expanded.
 */
final class ViewState implements FileSetFilter {
	final ProjectTreeView treeView;
	final ProjectStateTracker projectState;
	final CompositeListener selectionModel;
	final ModuleScanner taskRunner;
	final WatcherRegistry watchers;
	final RefreshThread changes;
	final SvnCloneManager cloneManager;
	final CommandController controller;
	final ChangeTracker changeTracker;
	final DialogOwner settings;
	/** The roots of the working trees opened here, most recent first. */
	final RecentItems history = new RecentItems();
	private final Set watchedRoots = new HashSet();
	private final Set expandedKeys = new HashSet();

	ViewState(@NotNull ProjectTreeView treeView, @NotNull ProjectStateTracker projectState, @NotNull CompositeListener selectionModel,
	          @NotNull ModuleScanner taskRunner, @NotNull WatcherRegistry watchers, @NotNull RefreshThread changes, @NotNull SvnCloneManager cloneManager,
	          @NotNull CommandController controller, @NotNull ChangeTracker changeTracker, @NotNull DialogOwner settings) {
		this.treeView = treeView;
		this.projectState = projectState;
		this.selectionModel = selectionModel;
		this.taskRunner = taskRunner;
		this.watchers = watchers;
		this.changes = changes;
		this.cloneManager = cloneManager;
		this.controller = controller;
		this.changeTracker = changeTracker;
		this.settings = settings;
	}

	/**
	 * Brings the watched roots in line with the working trees now shown, scans the given new roots
	 * and returns the working trees (Folder) whose root directory is not available.
	 */
	@NotNull
	public Set saveSelection(@NotNull Set newRoots) {
		Set missing = new LinkedHashSet();
		Set roots = new HashSet();
		for (Iterator iterator = this.treeView.getGroups().iterator(); iterator.hasNext();) {
			Folder folder = (Folder)iterator.next();
			File root = folder.getRootDirectory();
			if (!root.isDirectory()) {
				missing.add(folder);
				continue;
			}
			roots.add(root);
			if (newRoots.contains(root)) {
				this.changes.enqueueAll(folder);
			}
		}
		for (Iterator iterator = new HashSet(this.watchedRoots).iterator(); iterator.hasNext();) {
			File root = (File)iterator.next();
			if (!roots.contains(root)) {
				this.watchers.unwatch(root);
				this.watchedRoots.remove(root);
			}
		}
		for (Iterator iterator = roots.iterator(); iterator.hasNext();) {
			File root = (File)iterator.next();
			if (this.watchedRoots.add(root)) {
				this.watchers.watch(root);
			}
		}
		return missing;
	}

	/** The project's roots changed: paths are the new ones to scan. */
	@NotNull
	public Set filter(Set paths) {
		// The tree shows the project's working trees again, so added ones appear and removed ones go.
		ChangeTreeModel model = this.treeView.getModel();
		if (model != null) {
			model = model.reload();
			model.addRepositoryListener(this.selectionModel);
			this.treeView.setModel(model);
			model.refreshAll(this.changes);
		}
		return this.saveSelection(paths != null ? paths : Collections.emptySet());
	}

	/** The project's working trees changed (a clone added one): paths are the new ones to scan. */
	@NotNull
	public Set setSelected(@NotNull Set paths) {
		return this.filter(paths);
	}

	/** Scans the entry's repository again. */
	static void refreshEntry(ProjectStateTracker projectState, RefreshThread changes, RepositoryEntry2 entry) {
		changes.enqueueEntry(entry.getFolder(), FilePath.ROOT, ChangeType.MODIFIED);
	}

	final boolean isExpanded(Object key) {
		return this.expandedKeys.contains(key);
	}

	final void setExpanded(Object key, boolean expanded) {
		if (expanded) {
			this.expandedKeys.add(key);
		} else {
			this.expandedKeys.remove(key);
		}
	}
}

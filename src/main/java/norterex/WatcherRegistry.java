/*
 * Counts watch requests per absolute root and registers each request with the file system watcher,
 * then routes each changed file under a counted root to one of two listener lists. A file with an
 * ancestor named like the Git directory is classified by its path inside that directory.
 * WORKING_TREE results and files outside any Git directory go to the working-tree listeners, the
 * rest to the repository listeners. onRepositoryEvent fires directly, without the root check. Both
 * lists are copy-on-write, so a listener may add or remove listeners while being notified.
 */
package norterex;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Watches the roots of the open repositories and tells the listeners what changed: a file of the
 * working tree (or .git/info/exclude, the config) goes to the WorkingTreeListeners, HEAD, the
 * index and the refs to the RepositoryChangeListeners. The program tells it of the files it
 * changed itself through the FileChangeListener methods.
 */
public final class WatcherRegistry implements FileChangeListener {

	private static final String GIT_DIR = GitRepository.GIT_DIR_NAME.getName();

	@NotNull private final FileSystemWatcher watcher;
	private final Map roots = new HashMap();
	private final List repositoryListeners = new CopyOnWriteArrayList();
	private final List workingTreeListeners = new CopyOnWriteArrayList();

	public WatcherRegistry(@NotNull FileSystemWatcher watcher) {
		this.watcher = watcher;
		watcher.addListener(this);
	}

	/** Starts watching the root; each watch needs one unwatch. */
	public void watch(@NotNull File root) {
		// Keys are absolute, so relative and absolute forms of one root share a count;
		// onFileChanged and isWatched compare against the same absolute form.
		final File key = root.getAbsoluteFile();
		synchronized (roots) {
			final Integer count = (Integer) roots.get(key);
			roots.put(key, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
		}
		watcher.register(key);
	}

	public void unwatch(@NotNull File root) {
		final File key = root.getAbsoluteFile();
		synchronized (roots) {
			final Integer count = (Integer) roots.get(key);
			if (count == null) return;
			// Each watch adds one, and the root leaves the map, no longer passing isWatched, only
			// when the count drops from 1. An unwatch without a matching watch returns before
			// deregister.
			if (count.intValue() <= 1) roots.remove(key);
			else roots.put(key, Integer.valueOf(count.intValue() - 1));
		}
		watcher.deregister(key);
	}

	public void addRepositoryListener(@NotNull RepositoryChangeListener listener) {
		repositoryListeners.add(listener);
	}

	public void removeRepositoryListener(@NotNull RepositoryChangeListener listener) {
		repositoryListeners.remove(listener);
	}

	public void addListener(@NotNull RepositoryChangeListener listener) {
		addRepositoryListener(listener);
	}

	public void removeListener(@NotNull RepositoryChangeListener listener) {
		removeRepositoryListener(listener);
	}

	public void addListener(@NotNull WorkingTreeListener listener) {
		workingTreeListeners.add(listener);
	}

	public void removeListener(@NotNull WorkingTreeListener listener) {
		workingTreeListeners.remove(listener);
	}

	public void onFileChanged(FileChangeEvent event) {
		onFileChanged(event.getFile());
	}

	/**
	 * A file inside a Git directory is classified by RootWatcher relative to its repository;
	 * any other file belongs to the working tree.
	 */
	public void onFileChanged(File file) {
		final File absolute = file.getAbsoluteFile();
		if (!isWatched(absolute)) return;
		File repositoryRoot = null;
		final StringBuilder relative = new StringBuilder();
		// Walks up from the file, prepending each name until the Git directory is met:
		// /r/.git/refs/heads/main gives root /r and relative part refs/heads/main.
		for (File f = absolute; f != null; f = f.getParentFile()) {
			if (f.getName().equals(GIT_DIR)) {
				repositoryRoot = f.getParentFile();
				break;
			}
			relative.insert(0, relative.length() == 0 ? f.getName() : f.getName() + "/");
		}
		if (repositoryRoot == null) {
			fireWorkingTreeChanged(absolute);
			return;
		}
		// A change to the Git directory itself leaves the relative part empty and is classified as
		// the bare directory name.
		final String path = relative.length() == 0 ? GIT_DIR : GIT_DIR + "/" + relative;
		final WatchScope scope = RootWatcher.classify(FilePath.of(path));
		if (scope == WatchScope.WORKING_TREE) {
			fireWorkingTreeChanged(absolute);
		} else {
			// refs is always true here; reload is true only for INDEX_COMMITS, so a COMMITS_ONLY
			// change reports refs without reload.
			fireRepositoryChanged(repositoryRoot, true, scope == WatchScope.INDEX_COMMITS);
		}
	}

	public void onRepositoryEvent(File rootDirectory, boolean workingTree, boolean refs) {
		final File root = rootDirectory.getAbsoluteFile();
		if (workingTree) fireWorkingTreeChanged(root);
		if (refs) fireRepositoryChanged(root, true, true);
	}

	private boolean isWatched(File file) {
		synchronized (roots) {
			for (Iterator it = roots.keySet().iterator(); it.hasNext();) {
				final File root = (File) it.next();
				final String rootPath = root.getPath();
				final String path = file.getPath();
				// Adding the separator keeps root /r from claiming /r2/x; a root already ending in
				// one, such as a filesystem root, does not get a second.
				if (path.equals(rootPath) || path.startsWith(rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator)) {
					return true;
				}
			}
		}
		return false;
	}

	private void fireWorkingTreeChanged(File file) {
		for (Iterator it = workingTreeListeners.iterator(); it.hasNext();) {
			((WorkingTreeListener) it.next()).onWorkingTreeChanged(file);
		}
	}

	private void fireRepositoryChanged(File root, boolean refs, boolean reload) {
		for (Iterator it = repositoryListeners.iterator(); it.hasNext();) {
			((RepositoryChangeListener) it.next()).onRepositoryChanged(root, refs, reload);
		}
	}
}

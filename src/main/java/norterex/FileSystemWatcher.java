/*
 * Passes its superclass a filter for paths under the program's data directory and a WatchService
 * backend, and lets callers add listeners to that backend. The backend keeps a count for each root
 * and registers every directory below a root under one WatchService. One daemon thread takes
 * signalled keys and turns their events into FileChangeEvents while it holds the backend lock. It
 * then hands each event, outside the lock, first to the root's listener and then to every added
 * listener.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * The program's one file system watcher: it records the changes below the registered repository
 * roots (see FileWatcher) and tells its listeners of each change as it comes. Changes below the
 * program's own data directory are ignored.
 */
public final class FileSystemWatcher extends FileWatcher implements ScanContext {

	private final NioBackend backend;

	public FileSystemWatcher(@NotNull File dataRoot) {
		this(dataRoot, new NioBackend());
	}

	private FileSystemWatcher(File dataRoot, NioBackend backend) {
		super(new DataRootFilter(dataRoot), backend);
		this.backend = backend;
	}

	/** The listener hears every change below a registered root, on the watcher's thread. */
	public void addListener(@NotNull FileChangeListener listener) {
		// observers is copy-on-write, so adding or removing a listener does not disturb a delivery
		// loop running on the poll thread.
		backend.observers.add(listener);
	}

	public void removeListener(@NotNull FileChangeListener listener) {
		backend.observers.remove(listener);
	}

	/** Drops the changes below the data directory, where the program writes its own files. */
	private static final class DataRootFilter implements PathFilter {
		private final String prefix;

		DataRootFilter(File dataRoot) {
			// The trailing separator keeps siblings out: for /home/u/data the prefix is
			// /home/u/data/, so /home/u/data2/x does not match, and neither does the data
			// directory's own path.
			prefix = dataRoot.getAbsolutePath() + File.separator;
		}

		public boolean isIgnored(String path) {
			return path.startsWith(prefix);
		}
	}

	/**
	 * Watches each registered root and every directory below it with the JDK's WatchService;
	 * directories created later are watched as they appear. Git's object store is not watched.
	 * A root registered several times is watched until its last unwatch.
	 */
	private static final class NioBackend implements WatchBackend {
		private static final Logger2 LOG = LoggerFactory.getLogger("sc.filewatcher");

		final List observers = new CopyOnWriteArrayList();
		/**
		 * keyDirectories maps a WatchKey to its directory, keyRoots maps a WatchKey to its root,
		 * rootListeners maps a root to its listener, and rootCounts maps a root to its number of
		 * watch calls.
		 */
		private final Map keyDirectories = new HashMap();
		private final Map keyRoots = new HashMap();
		private final Map rootListeners = new HashMap();
		private final Map rootCounts = new HashMap();
		private WatchService service;
		private Thread thread;

		public synchronized boolean isEnabled() {
			// The service is created on first use; after a failure it stays null, so the next call
			// tries again.
			if (service == null) {
				try {
					service = FileSystems.getDefault().newWatchService();
				} catch (IOException e) {
					LOG.warn("no file system notification: " + e.getMessage());
					return false;
				} catch (UnsupportedOperationException e) {
					return false;
				}
			}
			return true;
		}

		public synchronized void watch(File directory, FileChangeListener listener) throws IOException {
			if (!isEnabled()) return;
			final File root = directory.getAbsoluteFile();
			final Integer count = (Integer) rootCounts.get(root);
			// A second watch of the same root raises the count to 2 and skips registerTree,
			// because keys for that root already exist.
			rootCounts.put(root, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
			// Only the listener of the most recent watch of a root is kept.
			rootListeners.put(root, listener);
			if (!keyRoots.containsValue(root)) {
				try {
					registerTree(root.toPath(), root);
				} catch (IOException e) {
					// The count stays raised (the caller keeps its registration); a later watch retries.
					cancelKeys(root);
					throw e;
				}
			}
			if (thread == null) {
				thread = new Thread(new Runnable() {
					public void run() {
						poll();
					}
				}, "File-Watcher");
				thread.setDaemon(true);
				thread.start();
			}
		}

		public synchronized void unwatch(File directory, FileChangeListener listener) {
			final File root = directory.getAbsoluteFile();
			final Integer count = (Integer) rootCounts.get(root);
			if (count == null) return;
			// With a count of 2 the count drops to 1, and the keys and listener stay in place.
			if (count.intValue() > 1) {
				// still watched for another registration
				rootCounts.put(root, Integer.valueOf(count.intValue() - 1));
				return;
			}
			rootCounts.remove(root);
			rootListeners.remove(root);
			cancelKeys(root);
		}

		private void cancelKeys(File root) {
			for (Iterator it = keyRoots.entrySet().iterator(); it.hasNext();) {
				final Map.Entry entry = (Map.Entry) it.next();
				if (root.equals(entry.getValue())) {
					((WatchKey) entry.getKey()).cancel();
					keyDirectories.remove(entry.getKey());
					// Removal goes through the iterator so that the entry set can shrink during
					// the loop.
					it.remove();
				}
			}
		}

		public synchronized void shutdown() {
			if (service != null) {
				try {
					// Closing the service makes take throw ClosedWatchServiceException, which ends
					// the poll loop.
					service.close();
				} catch (IOException e) {
					LOG.error(e.getMessage(), e);
				}
			}
		}

		private void registerTree(Path directory, File root) throws IOException {
			// Symbolic links to directories are not followed, so a link cannot pull an outside
			// tree or a cycle into the watch.
			if (!Files.isDirectory(directory, LinkOption.NOFOLLOW_LINKS)) return;
			final Path name = directory.getFileName();
			final Path parent = directory.getParent();
			if (name != null && parent != null && name.toString().equals("objects")
			    && parent.getFileName() != null && parent.getFileName().toString().equals(".git")) {
				return;
			}
			final WatchKey key = directory.register(service, StandardWatchEventKinds.ENTRY_CREATE,
			                                        StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);
			keyDirectories.put(key, directory);
			keyRoots.put(key, root);
			// listFiles returns null for an unreadable directory; every subdirectory found is
			// registered under the same root.
			final File[] children = directory.toFile().listFiles();
			if (children == null) return;
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory()) {
					registerTree(children[i].toPath(), root);
				}
			}
		}

		private void poll() {
			while (true) {
				final WatchKey key;
				try {
					key = service.take();
				} catch (InterruptedException e) {
					return;
				} catch (ClosedWatchServiceException e) {
					return;
				}
				final List events = new ArrayList();
				FileChangeListener listener;
				// Events are collected under the lock and delivered after it is released, so
				// listeners run without holding the backend lock.
				synchronized (this) {
					final Path directory = (Path) keyDirectories.get(key);
					final File root = (File) keyRoots.get(key);
					listener = root != null ? (FileChangeListener) rootListeners.get(root) : null;
					if (directory != null) {
						for (Iterator it = key.pollEvents().iterator(); it.hasNext();) {
							final WatchEvent event = (WatchEvent) it.next();
							// OVERFLOW means events were lost, so the whole directory is reported
							// as changed recursively.
							if (event.kind() == StandardWatchEventKinds.OVERFLOW) {
								events.add(new FileChangeEvent(directory.toFile(), ChangeDepth.RECURSIVE));
								continue;
							}
							final Path child = directory.resolve((Path) event.context());
							final boolean created = event.kind() == StandardWatchEventKinds.ENTRY_CREATE;
							// A new directory is registered so that its contents are watched, and
							// it is reported recursively because files may have appeared before
							// registration.
							if (created && Files.isDirectory(child, LinkOption.NOFOLLOW_LINKS)) {
								try {
									registerTree(child, root);
								} catch (IOException e) {
									LOG.debug("could not watch " + child + ": " + e.getMessage());
								}
								events.add(new FileChangeEvent(child.toFile(), ChangeDepth.RECURSIVE));
							} else {
								events.add(new FileChangeEvent(child.toFile(), ChangeDepth.SELF));
							}
						}
					} else {
						// A key whose mappings were removed by unwatch has its events drained and
						// dropped.
						key.pollEvents();
					}
					// reset returns false once the key is invalid, for example when its directory
					// was deleted or the key was cancelled, so its mappings are removed.
					if (!key.reset()) {
						keyDirectories.remove(key);
						keyRoots.remove(key);
					}
				}
				for (Iterator it = events.iterator(); it.hasNext();) {
					final FileChangeEvent event = (FileChangeEvent) it.next();
					if (listener != null) {
						listener.onFileChanged(event);
					}
					for (Iterator o = observers.iterator(); o.hasNext();) {
						((FileChangeListener) o.next()).onFileChanged(event);
					}
				}
			}
		}
	}
}

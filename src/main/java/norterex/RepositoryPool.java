package norterex;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Shares opened repositories: opening a working tree that is open already gives the same
 * repository; when the last user closes it, its JGit repository is closed and it stays pooled.
 */
public final class RepositoryPool extends AbstractRepositoryFactory {
	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.repositories");

	private final GitSettings settings;
	/**
	 * Canonical working tree to [repository, open count].
	 */
	private final Map open = new HashMap();
	/**
	 * Told of each open and close of a working tree they know (RepoLifecycleFactory).
	 */
	private final java.util.List lifecycles = new java.util.concurrent.CopyOnWriteArrayList();

	public RepositoryPool(@NotNull GitSettings settings) {
		this.settings = settings;
	}

	protected File getDefaultDir() {
		return this.settings.getBaseDir();
	}

	public void register(@NotNull RepoLifecycleFactory factory) {
		this.lifecycles.add(factory);
	}

	public void unregister(@NotNull RepoLifecycleFactory factory) {
		this.lifecycles.remove(factory);
	}

	/**
	 * The lifecycles are told outside the pool's lock, since they may wait for another thread.
	 */
	public GitRepository openRepository(@javax.annotation.Nonnull File baseDir) {
		File key = canonical(baseDir);
		notifyLifecycles(key, true);
		synchronized (this) {
			Object[] entry = (Object[]) this.open.get(key);
			// One without users is opened again when its .git has changed since (a submodule cloned later).
			if (entry == null || ((Integer) entry[1]).intValue() == 0 && !((GitRepository) entry[0]).getGitDir().equals(GitRepository.findGitDir(((GitRepository) entry[0]).getWorkTree()))) {
				GitRepository repository;
				try {
					repository = super.openRepository(baseDir);
				} catch (RuntimeException e) {
					notifyLifecycles(key, false);
					throw e;
				}
				entry = new Object[]{repository, Integer.valueOf(0), key};
				this.open.put(key, entry);
			}
			entry[1] = Integer.valueOf(((Integer) entry[1]).intValue() + 1);
			return (GitRepository) entry[0];
		}
	}

	public void closeRepository(@javax.annotation.Nonnull GitRepository repository) {
		File key = null;
		boolean opened = false;
		synchronized (this) {
			for (Iterator i = this.open.values().iterator(); i.hasNext(); ) {
				Object[] entry = (Object[]) i.next();
				if (entry[0] != repository)
					continue;
				key = (File) entry[2];
				int count = ((Integer) entry[1]).intValue() - 1;
				// A close without users left (after a scanner's reset) matches no open, so the lifecycles are not told.
				opened = count >= 0;
				entry[1] = Integer.valueOf(Math.max(count, 0));
				// Stays pooled: a scanner's reset (GitRepository.refresh) closes it and goes on using it.
				if (count <= 0) {
					super.closeRepository(repository);
				}
				break;
			}
			// Not from this pool: closed directly.
			if (key == null) {
				super.closeRepository(repository);
			}
		}
		if (opened) {
			notifyLifecycles(key, false);
		}
	}

	private void notifyLifecycles(File root, boolean open) {
		for (Iterator i = this.lifecycles.iterator(); i.hasNext(); ) {
			RepoLifecycle lifecycle = ((RepoLifecycleFactory) i.next()).create(root);
			if (lifecycle != null) {
				if (open) {
					lifecycle.onOpen();
				} else {
					lifecycle.onClose();
				}
			}
		}
	}

	/**
	 * Logs each open repository with the number of its users.
	 */
	public synchronized void dumpOpenRepositories() {
		LOG.info(this.open.size() + " open repositories:");
		for (Iterator i = this.open.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry) i.next();
			Object[] value = (Object[]) entry.getValue();
			LOG.info("  " + entry.getKey() + " (" + value[1] + " users)");
		}
	}

	/**
	 * Logs the pack files of each open repository.
	 */
	public synchronized void dumpOpenPacks() {
		for (Iterator i = this.open.values().iterator(); i.hasNext(); ) {
			org.eclipse.jgit.lib.Repository repository = ((GitRepository) ((Object[]) i.next())[0]).getRepository();
			if (!(repository instanceof org.eclipse.jgit.storage.file.FileRepository))
				continue;
			for (Iterator packs = ((org.eclipse.jgit.storage.file.FileRepository) repository).getObjectDatabase().getPacks().iterator(); packs.hasNext(); ) {
				LOG.info("  pack " + ((org.eclipse.jgit.storage.file.PackFile) packs.next()).getPackFile());
			}
		}
	}

	private static File canonical(File file) {
		try {
			return file.getCanonicalFile();
		} catch (IOException e) {
			return file.getAbsoluteFile();
		}
	}
}

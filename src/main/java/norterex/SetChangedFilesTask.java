package norterex;

import java.util.Iterator;
import java.util.Set;

/**
 * Runs in the background when a window became active: the changes the file system watcher
 * recorded below each repository while the window was inactive are taken from the scanner and
 * those paths of the working tree are scanned again.
 */
final class SetChangedFilesTask implements Runnable {
	private final FrameActivationRefresher owner;
	private final Set repositories;

	SetChangedFilesTask(FrameActivationRefresher owner, Set repositories) {
		this.owner = owner;
		this.repositories = repositories;
	}

	public void run() {
		if (owner.scanner.isSuppressed()) {
			return;
		}
		for (Iterator it = repositories.iterator(); it.hasNext();) {
			final Object repository = it.next();
			final Folder folder = repository instanceof ChangeNode ? ((ChangeNode) repository).getFolder() : (Folder) repository;
			try {
				final Set changes = owner.scanner.takeChanges(folder);
				if (changes.isEmpty()) {
					continue;
				}
				folder.scan(changes, new ScanObserver() {
					public void onPath(String path) {
					}
				}, ScanListener.NO_OP, null, null);
			} catch (ScanCancelledException e) {
				FrameActivationRefresher.LOG.debug("refresh of " + folder.getRootDirectory() + " cancelled");
			} catch (RepoException e) {
				FrameActivationRefresher.LOG.error("refresh of " + folder.getRootDirectory() + " failed", e);
			}
		}
	}
}

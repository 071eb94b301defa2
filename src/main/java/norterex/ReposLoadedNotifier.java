/*
 * Runnable run on the event thread that hands the fetched repository list to the loader's dialog.
 */
package norterex;

import java.util.List;

class ReposLoadedNotifier implements Runnable {
	final List repositories;
	final RepositoryLoader owner;

	ReposLoadedNotifier(RepositoryLoader owner, List repositories) {
		this.owner = owner;
		this.repositories = repositories;
	}

	public void run() {
		owner.view.setRepositories(repositories);
	}
}

/*
 * Carries the arguments for InitAction.finish, captured before the init command starts, and calls
 * finish with them when run; InitRepoTask queues it on the EDT after a successful init.
 */
package norterex;

import java.io.File;

class InitFinishTask implements Runnable {

	final File directory;
	final Project project;
	final Preferences preferences;
	final FileSetFilter filter;
	final InitAction action;

	InitFinishTask(InitAction action, File directory, Project project, Preferences preferences, FileSetFilter filter) {
		this.action = action;
		this.directory = directory;
		this.project = project;
		this.preferences = preferences;
		this.filter = filter;
	}

	public void run() {
		action.finish(directory, project, preferences, filter);
	}
}

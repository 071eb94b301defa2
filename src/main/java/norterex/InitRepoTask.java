/*
 * Command with no targets that prepares a directory and runs one action in it. It opens
 * CommandParams for the directory, creates the directory if it is missing, and runs the action
 * that CommandFactory builds from the git executable and the directory, writing to the reporter's
 * output. The params are closed in all cases, and onDone is queued on the EDT only after success.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

final class InitRepoTask extends NoTargetsCommand {

	private final Runnable onDone;
	private final File directory;
	private final GitInstallation git;

	public InitRepoTask(@NotNull File directory, @NotNull GitInstallation gitInstallation, @NotNull Runnable onDone) {
		this.directory = directory;
		this.git = gitInstallation;
		this.onDone = onDone;
	}

	public void run(@NotNull RepoSource source, @NotNull Reporter reporter, @NotNull ResultHandler handler, @NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException {
		log.info("Init " + directory);

		Directory location = new Directory(directory);

		// Opened before the directory check, so it is closed by the finally block even when
		// directory creation fails.
		CommandParams repository = source.getRepository(location);
		try {
			if (!directory.isDirectory()) {
				// Reached whenever the path is not a directory; for example, if a regular file
				// already exists there, mkdirs returns false and the command fails with
				// DetailedException.
				if (!directory.mkdirs()) {
					throw new DetailedException("Could not create directory '" + directory.getAbsolutePath() + "'.");
				}
			}

			Condition2 factoryCondition = Condition2.DEFAULT;

			Action2 action = new CommandFactory(factoryCondition).createAction(git.getExecutable(), directory);

			action.run(reporter.getOutput());
		} finally {
			repository.close();
		}

		// Skipped when anything above throws, and runs after the params are closed.
		EdtRunner.runLater(onDone);
	}
}

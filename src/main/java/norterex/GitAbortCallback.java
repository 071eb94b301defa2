package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Aborts the rebase, merge, cherry-pick or revert that is in progress in a repository.
 */
public final class GitAbortCallback extends GitCommandBase implements Callback {

	public GitAbortCallback(@NotNull GitRunner runner, @NotNull File directory) {
		super(runner, directory);
	}

	/**
	 * Failures are reported to the output, as the caller expects no exception.
	 */
	public void cancel(CommandOutput output) {
		try {
			final File gitDir = getGitDir(output);
			if (new File(gitDir, "rebase-merge").exists() || new File(gitDir, "rebase-apply").exists()) {
				execute("rebase", output, "--abort");
			}
			else if (new File(gitDir, "CHERRY_PICK_HEAD").exists()) {
				execute("cherry-pick", output, "--abort");
			}
			else if (new File(gitDir, "REVERT_HEAD").exists()) {
				execute("revert", output, "--abort");
			}
			else if (new File(gitDir, "MERGE_HEAD").exists()) {
				execute("merge", output, "--abort");
			}
		}
		catch (DetailedException e) {
			output.printErr(e.getMessage());
		}
	}

	@NotNull
	private File getGitDir(CommandOutput output) throws DetailedException {
		final File gitDir = new File(read("rev-parse", null, output, "--git-dir").trim());
		return gitDir.isAbsolute() ? gitDir : new File(getDirectory(), gitDir.getPath());
	}
}

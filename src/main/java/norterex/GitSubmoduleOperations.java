package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The submodule operations of one repository, run with git submodule: register, init, update,
 * sync, change the URL and unregister. A failing command becomes a RefException with its cause.
 */
public final class GitSubmoduleOperations extends GitCommandBase implements RepositoryHandler {

	public GitSubmoduleOperations(@NotNull GitRunner runner, @NotNull File directory) {
		super(runner, directory);
	}

	/**
	 * Initializes the submodule at the path (copies its URL to .git/config).
	 */
	public void runInRepository(FilePath path, CommandOutput output) throws RefException {
		submodule(output, "init", path);
	}

	/**
	 * Registers the repository at the URL as submodule at the path.
	 */
	public void runInRepositoryWith(FilePath path, RemoteUrl url, CommandOutput output) throws RefException {
		final List args = new ArrayList();
		args.add("add");
		args.add("--");
		args.add(url.toString());
		args.add(path.getPath());
		run(args, output);
	}

	/**
	 * Initializes all submodules.
	 */
	public void runDefault(CommandOutput output) throws RefException {
		submodule(output, "init", null);
	}

	/**
	 * Updates the submodule to the commit the repository records, initializing it first if asked
	 * and descending into nested submodules when recursive.
	 */
	public void runInRepositoryOptions(FilePath path, boolean init, boolean recursive, CommandOutput output, CommitOptions options) throws RefException {
		final List args = new ArrayList();
		args.add("update");
		if (init) {
			args.add("--init");
		}
		if (recursive) {
			args.add("--recursive");
		}
		addPath(args, path);
		run(args, output);
	}

	/**
	 * Changes the submodule's URL in .gitmodules and copies it to .git/config.
	 */
	public void runAlternate(FilePath path, RemoteUrl url, CommandOutput output) throws RefException {
		try {
			execute("config", output, "-f", ".gitmodules", "submodule." + path.getPath() + ".url", url.toString());
		}
		catch (DetailedException e) {
			throw wrap(e);
		}
		submodule(output, "sync", path);
	}

	/**
	 * Unregisters the submodule: its gitlink leaves the index and its section leaves .gitmodules
	 * (staged) and .git/config, to be committed; its working tree stays as a repository of its own.
	 */
	public void cleanRepository(FilePath path, CommandOutput output) throws RefException {
		try {
			execute("rm", output, "--cached", "-q", "--", path.getPath());
			execute("config", output, "-f", ".gitmodules", "--remove-section", "submodule." + path.getPath());
			execute("add", output, "--", ".gitmodules");
			try {
				execute("config", output, "--remove-section", "submodule." + path.getPath());
			}
			catch (DetailedException e) {
				// A submodule never initialized has no section in .git/config.
			}
		}
		catch (DetailedException e) {
			throw wrap(e);
		}
	}

	/**
	 * Copies the URLs of .gitmodules to .git/config, for one submodule or, with a null path, all.
	 */
	public void runWithProgress(@Nullable FilePath path, CommandOutput output, CommitOptions options) throws RefException {
		submodule(output, "sync", path);
	}

	/**
	 * Copies the URLs of .gitmodules to .git/config for all submodules.
	 */
	public void cleanup(CommandOutput output) throws RefException {
		submodule(output, "sync", null);
	}

	private void submodule(CommandOutput output, String command, @Nullable FilePath path) throws RefException {
		final List args = new ArrayList();
		args.add(command);
		addPath(args, path);
		run(args, output);
	}

	private static void addPath(List args, @Nullable FilePath path) {
		if (path != null && path.getPath().length() > 0) {
			args.add("--");
			args.add(path.getPath());
		}
	}

	private void run(List args, CommandOutput output) throws RefException {
		try {
			execute("submodule", args, output);
		}
		catch (DetailedException e) {
			throw wrap(e);
		}
	}

	private static RefException wrap(DetailedException e) {
		return (RefException) new RefException().initCause(e);
	}
}

package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Loads in the background what a compare or merge window for one file needs, and hands the window
 * to open as the result. The versions of the file are read from the working tree, the index or a
 * commit.
 */
public abstract class FileLoader implements CommandExecutor {

	@NotNull
	private final RepoEntry2 source;

	/**
	 * The factory creates the window; subclasses keep it for load.
	 */
	protected FileLoader(@NotNull RepoEntry2 source, @NotNull MergeFactory2 factory) {
		this.source = source;
	}

	/**
	 * Reads the versions of the file and returns what opens the window.
	 */
	protected abstract Task load(RepoEntry2 source, CommandParams params, DialogOwner parent) throws DetailedException;

	public CommandResult execute(RepoSource repos, ProgressReporter progress, CancelToken cancel, DialogOwner owner) throws DetailedException {
		final CommandParams params = repos.getRepository(source.getRoot());
		try {
			return load(source, params, owner);
		}
		finally {
			params.close();
		}
	}

	/**
	 * A buffer for one side of the window, with the encoding and line separator of the file.
	 */
	@NotNull
	protected EncodedTextFile newBuffer() {
		return EncodedTextFile.open(source, true);
	}

	/**
	 * The working tree version is the file itself; other versions are written to a temporary file.
	 */
	@NotNull
	protected static File resolvePath(@NotNull FilePath path, @NotNull TreeState state, @NotNull CommandParams params) throws DetailedException {
		if (TreeState.WORKING_TREE.equals(state)) {
			return params.getResolver().getDirectory(path);
		}
		return resolveTreePath(path, state, params);
	}

	/**
	 * A new temporary file with the file's content in the index, a commit or a ref; the caller
	 * deletes it.
	 */
	@NotNull
	public static File resolveTreePath(@NotNull FilePath path, @NotNull TreeState state, @NotNull CommandParams params) throws DetailedException {
		final String revision;
		if (TreeState.INDEX.equals(state)) {
			revision = "";
		}
		else if (state.getCommitId() != null) {
			revision = state.getCommitId().getName();
		}
		else if (state.getRefName() != null) {
			revision = state.getRefName().getFullName();
		}
		else {
			return params.getResolver().getDirectory(path);
		}
		try {
			final String name = path.getName();
			final File file = File.createTempFile("norterex", "-" + (name.length() > 0 ? name : "file"));
			file.deleteOnExit();
			final OutputStream out = new FileOutputStream(file);
			try {
				new Show(params).run(revision + ":" + path.getPath(), out);
			}
			finally {
				out.close();
			}
			return file;
		}
		catch (IOException e) {
			throw new DetailedException("Could not read '" + path.getPath() + "' of " + state + ".", e);
		}
	}

	private static final class Show extends GitCommandBase {
		Show(CommandParams params) {
			super(params.getRunner(), params.getDirectory());
		}

		void run(String objectName, OutputStream out) throws DetailedException {
			copy("show", out, CommandOutput.NONE, objectName);
		}
	}
}

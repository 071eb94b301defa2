package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the conflict solver for a conflicted file: in the background the three index stages of
 * the file (base, ours, theirs) are written to temporary files, and the compare factory opens the
 * solver on them with the working tree file as the merged file.
 */
final class OpenConflictAction implements CommandExecutor {

	@NotNull
	private final RepoEntry2 file;
	@NotNull
	private final CompareViewFactory2 factory;

	private OpenConflictAction(@NotNull RepoEntry2 file, @NotNull CompareViewFactory2 factory) {
		this.file = file;
		this.factory = factory;
	}

	public static void openConflictSolver(@NotNull RepoEntry2 file, @NotNull CommandPanelHost host, @NotNull CompareViewFactory2 factory) {
		host.run(new OpenConflictAction(file, factory));
	}

	public CommandResult execute(RepoSource source, ProgressReporter progress, CancelToken cancel, DialogOwner owner) throws DetailedException, AbortedException {
		final CommandParams params = source.getRepository(file.getRoot());
		try {
			String path = file.getPath().getPath();
			File base = writeStage(params, 1, path);
			File ours = writeStage(params, 2, path);
			File theirs = writeStage(params, 3, path);
			CompareRequest request = new CompareRequest(file, base, "Base", ours, "Ours", theirs, "Theirs", file.getFile());
			try {
				return factory.openCompare(file, request, owner);
			}
			catch (IOException e) {
				throw new DetailedException("Could not open the conflict solver for '" + path + "'.", e);
			}
		}
		finally {
			params.close();
		}
	}

	/** The content of the index stage in a temporary file; empty when the stage is absent. */
	@NotNull
	private static File writeStage(@NotNull CommandParams params, int stage, @NotNull String path) throws DetailedException {
		try {
			int slash = path.lastIndexOf('/');
			File temp = File.createTempFile("norterex", "-" + stage + "-" + path.substring(slash + 1));
			temp.deleteOnExit();
			OutputStream out = new FileOutputStream(temp);
			try {
				Show show = new Show(params);
				if (show.hasStage(stage, path)) {
					show.run(":" + stage + ":" + path, out);
				}
			}
			finally {
				out.close();
			}
			return temp;
		}
		catch (IOException e) {
			throw new DetailedException("Could not read stage " + stage + " of '" + path + "'.", e);
		}
	}

	private static final class Show extends GitCommandBase {
		Show(@NotNull CommandParams params) {
			super(params.getRunner(), params.getDirectory());
		}

		boolean hasStage(int stage, @NotNull String path) throws DetailedException {
			// "<mode> <id> <stage>\t<path>" lines of the conflicted entries
			String entries = read("ls-files", null, CommandOutput.NONE, "-s", "--", path);
			for (String line : entries.split("\n")) {
				int tab = line.indexOf('\t');
				if (tab > 0 && line.substring(0, tab).endsWith(" " + stage)) {
					return true;
				}
			}
			return false;
		}

		void run(@NotNull String objectName, @NotNull OutputStream out) throws DetailedException {
			copy("show", out, CommandOutput.NONE, objectName);
		}
	}
}

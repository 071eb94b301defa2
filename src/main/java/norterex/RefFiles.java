package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Writes a file's content of a given tree to a temporary file.
 */
public final class RefFiles {

	private RefFiles() {
	}

	/**
	 * A new temporary file with the content of path in the tree; the caller deletes it.
	 */
	@NotNull
	public static File materialize(@NotNull FilePath path, @NotNull TreeSpec tree, @NotNull CommandParams params) throws NorteRexException {
		try {
			final String name = path.getName();
			final File file = File.createTempFile("norterex", "-" + (name.length() > 0 ? name : "file"));
			final OutputStream out = new FileOutputStream(file);
			boolean read = false;
			try {
				if (tree.isWorkingTree()) {
					FileUtils2.copyTo(new File(params.getDirectory(), path.getPath()), file);
				}
				else {
					new Show(params).run(tree.toObjectName(path), out);
				}
				read = true;
			}
			finally {
				out.close();
				// A file that could not be read is not handed on, so it is deleted here.
				if (!read) {
					file.delete();
				}
			}
			return file;
		}
		catch (IOException e) {
			throw new NorteRexException("Could not read '" + path.getPath() + "' of " + tree + ".", e);
		}
		catch (DetailedException e) {
			throw new NorteRexException(e.getMessage(), e);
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

package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * "Save Stage" of the index editor: the handler writes the edited working tree version to the file
 * and the edited index version to a temporary file, whose content is then put into the index with
 * the file's current mode (git hash-object and update-index).
 */
final class StagingOperation extends PerRepositoryCommand {

	@NotNull
	private final RepoEntry2 source;
	/** The left document (working tree version) was modified. */
	private final boolean workingTreeModified;
	/** The right document (index version) was modified. */
	private final boolean indexModified;
	@NotNull
	private final StagingHandler handler;

	public StagingOperation(@NotNull RepoEntry2 source, boolean workingTreeModified, boolean indexModified, @NotNull StagingHandler handler) {
		super(source.getRoot());
		this.source = source;
		this.workingTreeModified = workingTreeModified;
		this.indexModified = indexModified;
		this.handler = handler;
	}

	protected void runOn(@NotNull RepoEntry2 repo, @NotNull CommandParams params, @NotNull Reporter reporter, @NotNull ResultHandler resultHandler, @NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException {
		boolean success = false;
		File indexFile = null;
		try {
			File workingTreeFile = source.getFile();
			final String path = source.getPath().getPath();
			try {
				indexFile = File.createTempFile("norterex", "-" + workingTreeFile.getName());
				handler.save(workingTreeFile, indexFile);
			}
			catch (IOException e) {
				throw new DetailedException("Could not save '" + path + "'.", e);
			}
			if (indexModified) {
				new IndexWriter(params).stage(path, indexFile);
			}
			if (workingTreeModified || indexModified) {
				resultHandler.markChanged(source, ChangeType.UPDATED, false);
			}
			success = true;
		}
		finally {
			if (indexFile != null) {
				indexFile.delete();
			}
			final boolean result = success;
			EdtRunner.runOnEdt(new Runnable() {
				public void run() {
					handler.finished(result);
				}
			});
		}
	}

	/** Puts a file's content into the index as the content of a path. */
	private static final class IndexWriter extends GitCommandBase {
		IndexWriter(@NotNull CommandParams params) {
			super(params.getRunner(), params.getDirectory());
		}

		void stage(@NotNull String path, @NotNull File content) throws DetailedException {
			String id = read("hash-object", null, CommandOutput.NONE, "-w", "--path=" + path, content.getAbsolutePath()).trim();
			// "100644 <id> 0\t<path>" for a staged file; a new file gets the plain file mode
			String entry = read("ls-files", null, CommandOutput.NONE, "-s", "--", path).trim();
			String mode = entry.length() > 0 ? entry.substring(0, entry.indexOf(' ')) : "100644";
			execute("update-index", CommandOutput.NONE, "--add", "--cacheinfo", mode + "," + id + "," + path);
		}
	}
}

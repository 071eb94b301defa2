package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Compares one side of a file revision (its content before or after the commit) with a local
 * file. The revision's side is written to a temporary file and shown read-only on the left; the
 * local file is shown on the right, where it can be edited and saved.
 */
final class MergeCompareTask extends AbstractCommand {

	private final CommitContext2 revision;
	private final boolean previous;
	private final File localFile;
	private final ComparisonViewFactory viewFactory;
	private final PathResolver2 repository;
	private final RepoSource sessionFactory;

	public MergeCompareTask(CommitContext2 revision, boolean previous, File localFile, ComparisonViewFactory viewFactory, PathResolver2 repository, RepoSource sessionFactory, DialogOwner config) {
		super(config);
		if (config == null) throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		this.revision = revision;
		this.previous = previous;
		this.localFile = localFile;
		this.viewFactory = viewFactory;
		this.repository = repository;
		this.sessionFactory = sessionFactory;
	}

	protected Task perform(final ProgressReporter reporter, final CancelToken context, final DialogOwner owner) throws NorteRexException {
		if (reporter == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (context == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (owner == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

		final CommandParams params = sessionFactory.open(repository);
		try {
			final FilePath filePath = revision.getRepository();
			try {
				FileContent content = previous ? CompareFilesTask.openOldContent(revision, params) : CompareFilesTask.openNewContent(revision, params);
				File revisionFile = writeToTempFile(content, filePath);
				RepoFile repoFile = new RepoFile(this.repository, filePath);
				EncodedTextFile revisionEncoding = viewFactory.createAttributes(repoFile, false);
				EncodedTextFile localEncoding = viewFactory.createAttributes(repoFile, false);
				FileSnapshot left = new FileSnapshot(revisionFile, filePath.getName() + (previous ? " (Before)" : ""), null, revisionEncoding, params.getSettings(), null);
				FileSnapshot right = new FileSnapshot(localFile, localFile.getName(), new FileContentWriter(new FileWrapper(localFile), localEncoding, localEncoding), localEncoding, params.getSettings(), null);
				return viewFactory.createViewer(left, right, filePath.getName(), owner);
			} catch (IOException ex) {
				throw new NorteRexException("could not open file compare", ex);
			}
		} finally {
			params.close();
		}
	}

	/** The content in a temporary file named like the path; without content the file is absent. */
	private static File writeToTempFile(FileContent content, FilePath filePath) throws IOException {
		File file = TempFiles.createTempFile("compare", "", filePath.getName());
		file.delete();
		if (content != null) {
			InputStream in = content.open();
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					FileUtils2.copyStream(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		}
		return file;
	}
}

/*
 * Background command that opens a side-by-side compare of a file change between its previous and
 * its new commit content. perform opens a session and writes the old content, which is found
 * through a change walk that may follow renames, and the new content into temporary files. It
 * wraps each file as a snapshot and returns the viewer from the comparison factory, closing the
 * session even on failure. RevisionDiffSource reuses the static content loaders without temp
 * files.
 */
package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class CompareFilesTask extends AbstractCommand {
    /**
     * Read once when the class loads; rename detection is on unless the property is set to
     * something other than "true".
     */
    public static final boolean DETECT_RENAMES = "true".equals(System.getProperty("norterex.log.detectRenames", "true"));
    private final CommitContext2 revision;
    private final ComparisonViewFactory diffOptions;

    private final PathResolver2 repository;
    private final RepoSource sessionFactory;

    public static FileContent openOldContent(CommitContext2 revision, CommandParams params) {
        final CommitEntry first = findRenamedFile(revision, params);

        // A null result means the walk found no entry for the path, so there is no old content.
        if (first == null) {
            return null;
        } else {
            return openContent(first, params);
        }
    }

    public static FileContentStream openNewContent(CommitContext2 revision, CommandParams params) {
        // New content is always read at the revision's own ref and path.
        final CommitId2 commitId = revision.getRef();

        return openContent(new CommitEntry(commitId, revision.getRepository()), params);
    }

    public static CommitEntry findRenamedFile(CommitContext2 revision, CommandParams parameters) {
        // The holder starts empty; RenameTracker fills it with a commit and the path to read
        // there.
        final ResultHolder<CommitEntry> result = new ResultHolder<CommitEntry>();
        final FilePath filePath = revision.getRepository();

        ChangeWalker walk = new ChangeWalker(parameters.getExecutor(), DETECT_RENAMES);
        walk.walk(revision.getEntryValues(),
                revision.getRef(),
                new RenameTracker(filePath, result, revision));

        return result.get();
    }

    public CompareFilesTask(CommitContext2 revision, ComparisonViewFactory diffOptions, PathResolver2 repository, RepoSource sessionFactory, DialogOwner config) {
        super(config);

        if (config == null) throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");

        this.revision = revision;
        this.diffOptions = diffOptions;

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
                // When old content is null, the first temp path has no file behind it.
                final File first = writeToTempFile(openOldContent(revision, params), filePath);
                final File second = writeToTempFile(openNewContent(revision, params), filePath);

                final RepoFile repository1 = new RepoFile(this.repository, filePath);
                // Both sides get the same attributes from the current path; only the left title
                // has a suffix, for example "Foo.java (Before)".
                final FileSnapshot info1 = new FileSnapshot(first, filePath.getName() + " (Before)", null, diffOptions.createAttributes(repository1, false), params.getSettings(), null);
                final FileSnapshot info2 = new FileSnapshot(second, filePath.getName(), null, diffOptions.createAttributes(repository1, false), params.getSettings(), null);
                return diffOptions.createViewer(info1, info2, filePath.getName(), owner);
            } catch (IOException ex) {
                throw new NorteRexException("could not open file compare", ex);
            }
        } finally {
            params.close();
        }
    }

    private static FileContentStream openContent(CommitEntry entry, CommandParams params) {
        if (entry == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (params == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

        return FileContentStream.openIfSupported(params, entry.getRef(), TreeSpec.forCommit(entry.getCommitId()));
    }

    private static File writeToTempFile(FileContent content, FilePath filePath) throws IOException {
        File firstFile = TempFiles.createTempFile("compare", "", filePath.getName());
        // Deleted right away, so the path only exists again if content is written to it.
        firstFile.delete();

        // without content the file stays absent
        if (content != null) {
            InputStream stream1 = content.open();
            try {
                FileOutputStream stream = new FileOutputStream(firstFile);
                try {
                    // The output stream is closed before the input stream, and each is closed even
                    // if copying fails.
                    FileUtils2.copyStream(stream1, stream);
                } finally {
                    stream.close();
                }
            } finally {
                stream1.close();
            }
        }

        return firstFile;
    }
}

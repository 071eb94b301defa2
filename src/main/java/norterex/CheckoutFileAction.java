/*
 * Background command that writes one file, as it stood at a commit found from the selected
 * revision, to a chosen target file. perform opens a session for the repository, resolves the
 * commit through findCommit, materializes the file at that commit into a temporary file, copies it
 * over the target and then deletes the temporary file. The session is closed whether or not any of
 * these steps fail. findCommit walks the revision's changes with a CommitCollector that may
 * replace the starting commit.
 */
package norterex;

import java.io.File;
import java.io.IOException;

final class CheckoutFileAction extends AbstractCommand {
    private final CommitContext2 revision;
    private final File targetFile;

    private final PathResolver2 repository;
    private final RepoSource sessionFactory;

    public CheckoutFileAction(CommitContext2 revision, File targetFile, PathResolver2 repository, RepoSource sessionFactory, DialogOwner config) {
        super(config);

        // The config check runs after super(config), so the superclass constructor has already
        // received the value by then.
        if (config == null) throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");

        this.revision = revision;
        this.targetFile = targetFile;

        this.repository = repository;
        this.sessionFactory = sessionFactory;
    }

    protected Task perform(final ProgressReporter reporter, final CancelToken context, final DialogOwner owner) throws NorteRexException {
        if (reporter == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (context == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (owner == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

        final CommandParams params = sessionFactory.open(repository);
        try {
            final CommitId2 commit = findCommit(revision, params);
            final File file = RefFiles.materialize(revision.getRepository(), TreeSpec.forCommit(commit), params);

            try {
                FileUtils2.copyTo(file, targetFile);
            } catch (IOException exception) {
                throw new NorteRexException("Could not check out file.", exception);
            } finally {
                // The materialized file is deleted after the copy, whether or not copyTo
                // throws.
                file.delete();
            }
        } finally {
            params.close();
        }
        // No follow-up task is returned; the copy is the whole effect.
        return null;
    }

    /**
     * Starts from the revision's own ref. The walk runs without rename detection, and the
     * collector overwrites the holder with the commit of each DELETED entry on the revision's
     * path, so a later match replaces an earlier one. With no such entry the ref itself is
     * returned.
     */
    private static CommitId2 findCommit(CommitContext2 revision, CommandParams params) {
        final CommitId2 commitId = revision.getRef();
        final ResultHolder<CommitId2> result = new ResultHolder<CommitId2>(commitId);
        ChangeWalker walk = new ChangeWalker(params.getExecutor(), false);
        walk.walk(revision.getEntryValues(), commitId, new CommitCollector(revision, result));
        return result.get();
    }
}

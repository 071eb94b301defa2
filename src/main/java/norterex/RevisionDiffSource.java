/*
 * Preview source that pairs a revision's previous and new file content for one path in a
 * repository, reusing CompareFilesTask's loaders with the caller's session.
 */
package norterex;

final class RevisionDiffSource implements PreviewSource {
    private final CommitContext2 revision;
    private final PathResolver2 repository;

    public RevisionDiffSource(CommitContext2 revision, PathResolver2 repository) {
        this.revision = revision;
        this.repository = repository;
    }

    public PathResolver2 getLocation() {
        return repository;
    }

    public FilePath getDescriptor() {
        return revision.getRepository();
    }

    public FileContent[] getFilePair(CommandParams params) {
        final FileContent first = CompareFilesTask.openOldContent(revision, params);
        final FileContentStream second = CompareFilesTask.openNewContent(revision, params);

        // Order is old then new; the first element is null when no old content was found.
        return new FileContent[]{first, second};
    }
}

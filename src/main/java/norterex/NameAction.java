package norterex;

final class NameAction extends PathCopyAction {
    NameAction(ChangesModel model) {
        super(model);
    }

    @Override
    protected String getLabel(RepoEntry2 entry) {
        // Copies the entry's repository path string.
        return entry.getRepoPath();
    }
}

package norterex;

final class NameAction extends PathCopyAction {
    NameAction(ChangesModel model) {
        super(model);
    }

    @Override
    protected String getLabel(RepoEntry2 entry) {
        // Copies the name of the entry's file.
        return entry.getFile().getName();
    }
}

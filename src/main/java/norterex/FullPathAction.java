/*
 * Path copy action whose label is the entry file's toString form, the full path.
 */
package norterex;

final class FullPathAction extends PathCopyAction {
    FullPathAction(ChangesModel model) {
        super(model);
    }

    @Override
    protected String getLabel(RepoEntry2 entry) {
        return entry.getFile().toString();
    }
}

/*
 * Path copy action whose label is the entry's getPathString value.
 */
package norterex;

final class RelativePathAction extends PathCopyAction {
    RelativePathAction(ChangesModel model) {
        super(model);
    }

    @Override
    protected String getLabel(RepoEntry2 rp) {
        return rp.getPathString();
    }
}

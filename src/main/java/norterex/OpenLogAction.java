/*
 * Action that opens log views through the CommandHandler, using the command queue and log state
 * from the LogHost. It registers itself with the model and is enabled when the base check passes
 * and the model has any changes or selected changes.
 */
package norterex;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class OpenLogAction extends BaseModelAction {
    private final CommandHandler opener;
    private final LogHost host;

    public OpenLogAction(@NotNull ChangesModel model, CommandHandler opener, LogHost host) {
        super(model);

        this.opener = opener;
        this.host = host;

        model.register(this);
    }

    protected boolean isOpenable(@NotNull ChangesModel model) {
        if (!super.isApplicable(model))
            return false;

        return model.getAllChanges().size() > 0 || model.hasSelectedChanges();
    }

    protected void openSelected(@NotNull ChangesModel model) {
        // A selected directory is used only when getAllChanges holds exactly one root: its path is
        // opened within that root. Otherwise, including with several roots, the selection is
        // ignored and every row's root is opened at FilePath.ROOT.
        final TreeNode change = model.getSelectedDirectories().getSelected();
        if (change != null) {
            final FilePath path = change.getEntry(false).getPath();
            final Set roots = model.getAllChanges();
            final Folder wt = roots.size() == 1 ? (Folder) roots.iterator().next() : null;
            if (wt != null) {
                opener.execute(new RepoFile(new Directory(wt.getRootFile()), path), host.getCommandQueue(), host.getLogState());
                return;
            }
        }

        for (Folder folder : (List<Folder>) model.getRows()) {
            opener.execute(new RepoFile(new Directory(folder.getRootFile()), FilePath.ROOT), host.getCommandQueue(), host.getLogState());
        }
    }

    @Override
    protected boolean isApplicable(ActionMap2 screen) {
        return isOpenable((ChangesModel) screen);
    }

    @Override
    protected void performAction(Object data) {
        openSelected((ChangesModel) data);
    }

    @Override
    protected boolean isEnabled(Object data) {
        return isOpenable((ChangesModel) data);
    }
}

/*
 * Action that opens a terminal from the project frame. On Windows it is available whenever the
 * base check passes and calls the frame's openTerminal; elsewhere it also needs a selected project
 * and uses the frame's terminal opener.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class OpenTerminalAction extends BaseModelAction {
    private final ProjectFrame opener;

    public OpenTerminalAction(@NotNull ChangesModel model, @NotNull ProjectFrame projectForm) {
        super(model);

        this.opener = projectForm;

        model.register(this);
    }

    protected boolean isAvailable(@NotNull ChangesModel model) {
        if (!super.isApplicable(model))
            return false;

        return Platform.isWindows()
                || model.getSelectedProject() != null;
    }

    protected void openTerminal(@NotNull ChangesModel model) {
        // This platform split must match isAvailable, which requires a selected project only off
        // Windows.
        if (Platform.isWindows()) {
            opener.openTerminal();
        } else {
            opener.getTerminalOpener().open();
        }
    }

    @Override
    protected boolean isApplicable(ActionMap2 screen) {
        return isAvailable((ChangesModel) screen);
    }

    @Override
    protected void performAction(Object data) {
        openTerminal((ChangesModel) data);
    }

    @Override
    protected boolean isEnabled(Object data) {
        return isAvailable((ChangesModel) data);
    }
}

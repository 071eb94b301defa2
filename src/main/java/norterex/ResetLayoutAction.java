/*
 * Action that reloads the current layout's default file through DockingController.resetLayout,
 * doing nothing when no default exists.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ResetLayoutAction extends Action3 {
    private final DockingController manager;

    public ResetLayoutAction(@NotNull final DockingController manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        this.manager.resetLayout();
    }
}

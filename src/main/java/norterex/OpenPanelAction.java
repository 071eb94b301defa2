/*
 * Action that shows the panel with a fixed key through DockingController.showPanel, which
 * activates an existing frame or asks the registry to open one.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class OpenPanelAction extends Action3 {
    private final String panelKey;
    private final DockingController manager;

    public OpenPanelAction(@NotNull final String panelKey, @NotNull final DockingController manager) {
        this.panelKey = panelKey;
        this.manager = manager;
    }

    @Override
    public void execute() {
        this.manager.showPanel(this.panelKey);
    }
}

/*
 * Serves the window manager's callbacks. For each new frame a fresh MenuContributor is filled from
 * the action manager, the contributor registry and the project accelerators. The branch cache's
 * menu item is added under the new-project-window action key before the items are registered.
 * Closing the last window saves the environment.
 */
package norterex;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;

final class MenuBarProvider implements WindowManagerCallback {
    private final AppContext appContext;
    private final MenuContributorRegistry menuContributorRegistry;
    private final ActionManager actionManager;

    /**
     * Each null argument is rejected with IllegalArgumentException naming its index.
     */
    public MenuBarProvider(@NotNull final AppContext appContext, @NotNull final MenuContributorRegistry menuContributorRegistry, @NotNull final ActionManager actionManager) {
        if (appContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (menuContributorRegistry == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (actionManager == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.appContext = appContext;
        this.menuContributorRegistry = menuContributorRegistry;
        this.actionManager = actionManager;
    }

    @Override
    public void onAllClosed() {
        // Called after the last window closes, so all settings files are saved only then.
        this.appContext.getEnvironment().saveAll();
    }

    @Override
    public JMenuBar createMenuBar(@NotNull final JFrame frame) {
        final MenuItemProvider menuItemProvider = this.appContext.getBranchCache();
        final MenuContributor menuContributor = new MenuContributor(this.actionManager, this.menuContributorRegistry, this.appContext.getEnvironment().getAccelerators().getProjectAccelerators());
        menuContributor.addItem(ActionKeys.newProjectWindowAction, menuItemProvider.getMenuItem());
        menuContributor.register();

        // Only macOS gets a menu bar built from the contributed items; elsewhere the items are
        // still registered but the frame receives null.
        return Platform.isMac() ? this.appContext.getSettings2().getMenuSupport().getMenuBarBuilder().build(menuContributor.getItems(), null) : null;
    }
}

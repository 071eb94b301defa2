/*
 * Menu action that opens the accelerators dialog and, once the user confirms, asks the registry to
 * refresh every menu contributor. The static register adds the action's key to a menu and its
 * label and description to the action manager.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class CustomizeAcceleratorsAction extends Action3 {
    public CustomizeAcceleratorsAction(@NotNull AcceleratorBinding owner, @NotNull MenuContributorRegistry callback, @NotNull DialogOwner settings) {
        this.owner = owner;
        this.callback = callback;
        this.settings = settings;
    }

    public static void register(@NotNull MenuDefinition menu, @NotNull ActionManager actions) {
        menu.add(CUSTOMIZE_ID);
        actions.addAction(CUSTOMIZE_ID, DialogStrings.withEllipsis("Customize"), "Customize the accelerators.");
    }

    @Override
    public void execute() {
        // If the dialog ends unconfirmed, the method returns early and nothing is refreshed.
        if (!(new AcceleratorsDialog(this.owner, this.settings)).isConfirmed()) {
            return;
        }

        this.callback.refreshAll();
    }

    @NotNull
    public static final ActionKey CUSTOMIZE_ID = ActionKey.of("customize");
    private final MenuContributorRegistry callback;
    private final DialogOwner settings;
    private final AcceleratorBinding owner;
}

package norterex;

import java.awt.Window;

/**
 * Host for modal dialogs, exposing the window they belong to.
 */
public interface DialogOwner {
    void attach(ModalDialog component);

    Window getWindow();

    default DialogOwner getDialogOwner() {
        return this;
    }

    /** Applies a finished command's result on the event dispatch thread. */
    default void handleResult(CommandResult result) {
        if (javax.swing.SwingUtilities.isEventDispatchThread()) {
            result.apply(this);
        } else {
            javax.swing.SwingUtilities.invokeLater(() -> result.apply(this));
        }
    }
}

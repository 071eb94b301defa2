package norterex;

import java.awt.Window;

/**
 * Host for modal dialogs, exposing the window they belong to.
 */
public interface DialogOwner {
    void attach(ModalDialog component);

    Window getWindow();
}

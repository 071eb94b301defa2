/*
 * Button that opens a popup menu below itself. The constructor puts the label and a menu icon on a
 * PopupMenuAction; createButton builds the one button in a container and may run only once;
 * setPopupMenu stores the menu and refreshes the action.
 */
package norterex;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;

public final class PopupMenuButton implements Wrapper {

    private final Action3 action;

    /**
     * Read by PopupMenuAction; while null, the action cannot execute.
     */
    JPopupMenu popupMenu;

    AbstractButton button;

    public PopupMenuButton(String label) {
        if (label == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        this.action = new PopupMenuAction(this);
        this.action.setIcon(Icons.getSmallEditorMenuChooser());
        this.action.setText(label);
        this.action.refresh();
    }

    public AbstractButton createButton(Container container) {
        if (container == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        Assertions.check(button == null);
        this.button = ButtonFactory.createButtonIn(action, container);
        final AbstractButton button1 = button;
        if (button1 == null) throw new IllegalStateException("@NotNull method must not return null");
        return button1;
    }

    public void setPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
        // Refresh lets the action re-evaluate canExecute after the menu changes.
        action.refresh();
    }

    public Object wrap(Object object) {
        return createButton((Container) object);
    }
}

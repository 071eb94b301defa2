/*
 * Shows menu help text for a frame: while the frame is open, each change of the global menu
 * selection stores the selected item's short description in view under key. Registration follows
 * the frame's open and close events.
 */
package norterex;

import javax.swing.MenuSelectionManager;

public final class MenuListenerInstaller {

    public static void install(ManagedFrame frame, KeyedValueView view, Comparable key) {
        if(frame == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if(view == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if(key == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        final MenuSelectionManager manager = MenuSelectionManager.defaultManager();

        final TooltipChangeListener listener = new TooltipChangeListener(manager, view, key, frame);
        frame.addFrameListener(new MenuListenerWindowAdapter(manager, listener));
    }
}

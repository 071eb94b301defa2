package norterex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the context menu of a component: on the platform's popup trigger of the mouse, and on the
 * context menu key or Shift+F10 below the component. The provider builds the menu each time; an
 * empty menu is not shown.
 */
public final class ContextMenus {

	private ContextMenus() {
	}

	/**
	 * @param requestFocus whether the component takes the focus before its menu is shown
	 */
	public static void attach(@NotNull final JComponent component, @NotNull final PopupMenuProvider3 provider, final boolean requestFocus) {
		component.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (PopupMenus.isPopupTrigger(component, e, true)) {
					show(component, provider, requestFocus, e.getX(), e.getY());
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (PopupMenus.isPopupTrigger(component, e, false)) {
					show(component, provider, requestFocus, e.getX(), e.getY());
				}
			}
		});
		component.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				boolean shiftF10 = e.getKeyCode() == KeyEvent.VK_F10 && e.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK;
				if (PopupMenus.isMenuKey(component, e) || shiftF10 && component.isEnabled()) {
					e.consume();
					show(component, provider, requestFocus, 0, component.getHeight());
				}
			}
		});
	}

	private static void show(@NotNull JComponent component, @NotNull PopupMenuProvider3 provider, boolean requestFocus, int x, int y) {
		if (requestFocus) {
			component.requestFocusInWindow();
		}
		JPopupMenu menu = provider.getPopupMenu2();
		if (menu != null && menu.getComponentCount() > 0) {
			menu.show(component, x, y);
		}
	}
}

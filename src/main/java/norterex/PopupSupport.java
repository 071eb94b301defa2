package norterex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

/**
 * Shows a provider's popup menu on the platform's popup trigger over a component.
 */
public final class PopupSupport {

	private PopupSupport() {
	}

	/**
	 * @param requestFocus whether the component takes the focus before the menu shows
	 */
	public static void install(@NotNull final JComponent component, @NotNull final PopupMenuProvider3 provider, final boolean requestFocus) {
		component.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				show(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				show(e);
			}

			private void show(MouseEvent e) {
				if (!e.isPopupTrigger() || !component.isEnabled()) {
					return;
				}
				if (requestFocus) {
					component.requestFocusInWindow();
				}
				JPopupMenu menu = provider.getPopupMenu2();
				if (menu != null) {
					menu.show(component, e.getX(), e.getY());
				}
			}
		});
	}
}

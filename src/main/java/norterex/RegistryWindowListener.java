package norterex;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Keeps the open windows of the registry: a window is added when it opens and removed, with its
 * dialog queue, when it closes.
 */
final class RegistryWindowListener extends WindowAdapter {

	private final WindowRegistry registry;

	RegistryWindowListener(WindowRegistry registry) {
		this.registry = registry;
	}

	@Override
	public void windowOpened(WindowEvent event) {
		synchronized (registry) {
			final Window window = event.getWindow();
			if (!registry.openWindows.contains(window)) {
				registry.openWindows.add(window);
			}
		}
	}

	@Override
	public void windowClosed(WindowEvent event) {
		synchronized (registry) {
			final Window window = event.getWindow();
			registry.openWindows.remove(window);
			registry.dialogs.remove(window);
			window.removeWindowListener(this);
		}
	}
}

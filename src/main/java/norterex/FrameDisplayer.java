package norterex;

import java.awt.Window;

import javax.swing.JFrame;

/**
 * The owner of dialogs that belong to no window of their own: a dialog opens over the dialog
 * shown last, else over the window opened last.
 */
final class FrameDisplayer implements DialogOwner {

	private final WindowRegistry registry;
	private final JFrame frame;

	FrameDisplayer(WindowRegistry registry, JFrame frame) {
		this.registry = registry;
		this.frame = frame;
	}

	/** Shows the dialog; a modal one returns when it closes. */
	public void attach(ModalDialog dialog) {
		registry.showDialog(dialog, registry.dialogStack);
	}

	public Window getWindow() {
		final ModalDialog dialog = registry.currentDialog();
		if (dialog != null) {
			return dialog;
		}
		if (frame != null) {
			return frame;
		}
		synchronized (registry) {
			for (int i = registry.openWindows.size() - 1; i >= 0; i--) {
				final Window window = (Window)registry.openWindows.get(i);
				if (window.isShowing()) {
					return window;
				}
			}
		}
		return null;
	}
}

package norterex;

import java.awt.Window;
import java.util.List;

import javax.swing.JFrame;

/**
 * The owner of the dialogs of one frame: a dialog opens over the frame's dialog shown last, else
 * over the frame.
 */
final class FrameListDisplayer implements DialogOwner {

	private final WindowRegistry registry;
	private final List dialogQueue;
	private final JFrame frame;

	FrameListDisplayer(WindowRegistry registry, List dialogQueue, JFrame frame) {
		this.registry = registry;
		this.dialogQueue = dialogQueue;
		this.frame = frame;
	}

	/** Shows the dialog; a modal one returns when it closes. */
	public void attach(ModalDialog dialog) {
		registry.showDialog(dialog, dialogQueue);
	}

	public Window getWindow() {
		// Index 0 holds the dialog shown last.
		return dialogQueue.isEmpty() ? frame : (Window)dialogQueue.get(0);
	}
}

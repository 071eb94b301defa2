package norterex;

import java.awt.Window;

import org.jetbrains.annotations.NotNull;

/**
 * The owner of the dialogs a project window's background work opens: the dialogs are shown by
 * the window's displayer, over the project window.
 */
final class ProjectConfig implements DialogOwner {
	private final ManagedFrame frame;
	private final DialogOwner dialogs;

	ProjectConfig(@NotNull ManagedFrame frame, @NotNull DialogOwner dialogs) {
		this.frame = frame;
		this.dialogs = dialogs;
	}

	public void attach(ModalDialog component) {
		dialogs.attach(component);
	}

	public Window getWindow() {
		return frame.getFrame();
	}
}

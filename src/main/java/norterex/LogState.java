package norterex;

import java.awt.Window;

import org.jetbrains.annotations.NotNull;

/**
 * The dialog owner of a log window's commands: their dialogs go through the window's displayer
 * and belong to the log window's frame.
 */
final class LogState implements DialogOwner {
	private final LogView view;
	private final DelegatingDisplayer displayer;

	LogState(@NotNull LogView view, @NotNull DelegatingDisplayer displayer) {
		this.view = view;
		this.displayer = displayer;
	}

	public void attach(ModalDialog dialog) {
		this.displayer.attach(dialog);
	}

	public Window getWindow() {
		return this.view.getFrame();
	}
}

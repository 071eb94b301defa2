package norterex;

import java.awt.Window;

import org.jetbrains.annotations.NotNull;

/**
 * A dialog owner standing in for the window a command was started from, when that window may be
 * gone by the time the command shows its result: dialogs go to the given host.
 */
final class HostHolder implements DialogOwner {
	private final DialogOwner host;

	HostHolder(@NotNull DialogOwner host) {
		this.host = host;
	}

	public void attach(ModalDialog dialog) {
		this.host.attach(dialog);
	}

	public Window getWindow() {
		return this.host.getWindow();
	}
}

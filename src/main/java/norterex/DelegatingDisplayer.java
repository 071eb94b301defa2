package norterex;

import java.awt.Window;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog owner handed out before the real one exists: it passes every dialog on to the owner
 * set last.
 */
public final class DelegatingDisplayer implements DialogOwner {
	private DialogOwner displayer;

	public DelegatingDisplayer() {
	}

	public void setDisplayer(@Nullable DialogOwner displayer) {
		this.displayer = displayer;
	}

	public void attach(@NotNull DialogOwner displayer) {
		setDisplayer(displayer);
	}

	@Nullable
	public DialogOwner getDisplayer() {
		return this.displayer;
	}

	public void attach(ModalDialog dialog) {
		target().attach(dialog);
	}

	public Window getWindow() {
		return target().getWindow();
	}

	/**
	 * Before an owner is set, dialogs go to the registry's default host.
	 */
	private DialogOwner target() {
		return this.displayer != null ? this.displayer : WindowRegistry.instance.getDefaultHost();
	}
}

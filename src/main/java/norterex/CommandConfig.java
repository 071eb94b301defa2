package norterex;

import java.awt.Window;

import org.jetbrains.annotations.NotNull;

/**
 * The dialog owner of commands started together: the results of all of them are applied at
 * the owner.
 */
public final class CommandConfig implements DialogOwner {

	private final DialogOwner owner;

	public CommandConfig(@NotNull DialogOwner owner) {
		this.owner = owner;
	}

	public void attach(ModalDialog component) {
		owner.attach(component);
	}

	public Window getWindow() {
		return owner.getWindow();
	}
}

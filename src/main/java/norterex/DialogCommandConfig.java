package norterex;

import java.awt.Window;

import org.jetbrains.annotations.NotNull;

/**
 * The dialog owner of a command started from a wizard: its dialogs open on top of the wizard.
 */
final class DialogCommandConfig implements DialogOwner {
	private final BaseDialog wizard;

	DialogCommandConfig(@NotNull BaseDialog wizard) {
		this.wizard = wizard;
	}

	public void attach(ModalDialog dialog) {
		this.wizard.getDisplayer().attach(dialog);
	}

	public Window getWindow() {
		return this.wizard.getDisplayer().getWindow();
	}
}

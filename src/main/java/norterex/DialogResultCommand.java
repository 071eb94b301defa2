package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A dialog button's action that closes the dialog with a fixed result.
 */
public class DialogResultCommand extends Action3 {
	private final BaseDialog owner;
	private final int result;

	public DialogResultCommand(@NotNull BaseDialog owner, String name, int result) {
		super(name);
		this.owner = owner;
		this.result = result;
	}

	public void perform() {
		closeDialog();
	}

	public void closeDialog() {
		this.owner.close(this.result);
	}

	public int getResult() {
		return this.result;
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What a startup callback gets when the first window of the start is shown: that window.
 */
public final class StartupContext {

	@NotNull private final DialogOwner owner;

	public StartupContext(@NotNull DialogOwner owner) {
		this.owner = owner;
	}

	/** The window the start's dialogs belong to. */
	@NotNull
	public DialogOwner getOwner() {
		return owner;
	}
}

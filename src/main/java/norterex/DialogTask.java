package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Work done on the event dispatch thread that may open dialogs through owner.
 */
public interface DialogTask extends Executable {
	void run(@NotNull DialogOwner owner);

	default void execute(@NotNull DialogOwner owner) {
		run(owner);
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Work done on the event dispatch thread that may open dialogs through owner.
 */
public interface DialogTask {
	void run(@NotNull DialogOwner owner);
}

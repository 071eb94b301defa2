package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The result of a log command, applied on the event dispatch thread by execute.
 */
public interface ResultCallback extends CommandResult {
	void execute(@NotNull DialogOwner owner);

	default void apply(@NotNull DialogOwner owner) {
		execute(owner);
	}
}

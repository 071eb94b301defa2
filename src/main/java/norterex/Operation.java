package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What remains to be done on the event dispatch thread after a command ran in the background,
 * such as asking the user and starting the next command.
 */
public interface Operation extends CommandResult {

	void execute(@NotNull DialogOwner owner);

	default void apply(@NotNull DialogOwner owner) {
		execute(owner);
	}
}

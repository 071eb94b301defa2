package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A command result that does its work in execute.
 */
public interface Executable extends CommandResult
{
	void execute(@NotNull DialogOwner owner);

	default void apply(@NotNull DialogOwner owner)
	{
		execute(owner);
	}
}

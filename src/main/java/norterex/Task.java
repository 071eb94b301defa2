package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A command result that does its work in run.
 */
public interface Task extends CommandResult
{
	void run(@NotNull DialogOwner owner);

	default void apply(@NotNull DialogOwner owner)
	{
		run(owner);
	}
}

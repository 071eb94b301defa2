package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What a finished command still has to do on the event dispatch thread, e.g. update the views.
 */
public interface CommandResult
{
	void apply(@NotNull DialogOwner owner);
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Runs commands in the background of a window; submit is another form of execute.
 */
public interface TaskExecutor {

	void execute(@NotNull AbstractCommand command);

	default void submit(@NotNull AbstractCommand command) {
		execute(command);
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A failure of a command that ends its run; also thrown when the run was cancelled.
 */
public class CommandException extends DetailedException {

	public CommandException(String message) {
		super(message);
	}

	public CommandException(@NotNull Throwable cause) {
		super(cause);
	}

	/**
	 * Throws when the token reports that the user cancelled the run.
	 */
	public static void checkCancelled(@NotNull CancelToken token) throws CommandException {
		if (token.isCancelled()) {
			throw new CommandException("Operation cancelled.");
		}
	}
}

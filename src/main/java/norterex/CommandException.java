package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Ends a command's run when it was cancelled; AbstractCommand logs it instead of reporting a failure.
 */
public class CommandException extends NorteRexException {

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

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Reports the input errors of a dialog, and serves as the owner of messages shown while it runs.
 */
public class ErrorHandler extends ErrorReporter {

	public ErrorHandler(@NotNull DialogOwner owner) {
		super(owner);
	}
}

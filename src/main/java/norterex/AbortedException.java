package norterex;

/**
 * Ends a run quietly; callers that catch it report nothing.
 */
public class AbortedException extends CommandException {

	public AbortedException() {
		super("Operation cancelled.");
	}

	public AbortedException(String message) {
		super(message);
	}
}

package norterex;

/**
 * No Git executable is configured, so no git command can run.
 */
public final class MissingDirectoryException extends DetailedException {

	private MissingDirectoryException(String message) {
		super(message);
	}

	public static MissingDirectoryException create() {
		return new MissingDirectoryException("No Git executable is configured. Please select one in the preferences.");
	}
}

package norterex;

/**
 * An SVN external points to a file, which can't be kept as a Git submodule.
 */
public class FileExternalException extends CommitException {

	public FileExternalException(String message) {
		super(message);
	}
}

package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * A git command ended with a non-zero exit code, for example because the directory is no
 * repository or a merge stopped at conflicts.
 */
public class NoRepositoryException extends DetailedException {

	private final int exitCode;

	public NoRepositoryException(String message, @Nullable String detail, int exitCode) {
		super(message, detail);
		this.exitCode = exitCode;
	}

	public int getExitCode() {
		return exitCode;
	}
}

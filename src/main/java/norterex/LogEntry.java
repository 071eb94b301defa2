package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One line of the fetch log of a ref: the repository path of a directory that a fetch left empty.
 */
public final class LogEntry {

	@NotNull
	private final String path;

	public LogEntry(@NotNull String path) {
		this.path = path;
	}

	@NotNull
	public String getPath() {
		return path;
	}

	/** The line written to the log. */
	@Override
	public String toString() {
		return path;
	}
}

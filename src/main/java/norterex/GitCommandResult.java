package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The result of a git command: its exit code and what it wrote to stdout and stderr.
 */
public final class GitCommandResult
{
	private final int exitCode;
	@NotNull
	private final String output;
	@NotNull
	private final String error;

	public GitCommandResult( int exitCode, @NotNull String output, @NotNull String error ) {
		this.exitCode = exitCode;
		this.output = output;
		this.error = error;
	}

	public int getExitCode() {
		return exitCode;
	}

	/** What the command wrote to stdout. */
	@NotNull
	public String getOutput() {
		return output;
	}

	/** What the command wrote to stderr. */
	@NotNull
	public String getError() {
		return error;
	}

	public boolean isSuccess() {
		return exitCode == 0;
	}

	@Override
	public String toString() {
		return "exit code " + exitCode + ( error.length() > 0 ? ": " + error : "" );
	}
}

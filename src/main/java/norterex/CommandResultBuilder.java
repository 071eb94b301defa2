/*
 * Collects a git command's exit code and its stdout and stderr lines, then makes a
 * GitCommandResult of them; each setter returns the builder, so calls chain.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Puts a git command result together: the exit code and the lines written to stdout and stderr.
 */
public final class CommandResultBuilder {

	/**
	 * Stays 0 unless setExitCode is called.
	 */
	private int exitCode;
	private final StringBuilder output = new StringBuilder();
	private final StringBuilder error = new StringBuilder();

	private CommandResultBuilder() {
	}

	@NotNull
	public static CommandResultBuilder create() {
		return new CommandResultBuilder();
	}

	@NotNull
	public CommandResultBuilder setExitCode(int exitCode) {
		this.exitCode = exitCode;
		return this;
	}

	@NotNull
	public CommandResultBuilder addOutput(@NotNull String line) {
		append(output, line);
		return this;
	}

	@NotNull
	public CommandResultBuilder addError(@NotNull String line) {
		append(error, line);
		return this;
	}

	@NotNull
	public GitCommandResult build() {
		return new GitCommandResult(exitCode, output.toString(), error.toString());
	}

	/**
	 * Lines are joined by one newline with none trailing: "a" then "b" give "a\nb". An empty first
	 * line leaves the text empty, so the next line gets no separator.
	 */
	private static void append(@NotNull StringBuilder text, @NotNull String line) {
		if (text.length() > 0) {
			text.append('\n');
		}
		text.append(line);
	}
}

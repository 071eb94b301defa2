package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Runs git commands for code that works below the command layer (the SVN side): each command is
 * given as its subcommand and arguments, and its exit code and output come back as a result.
 */
public abstract class CommandRunnerBase {

	/** A builder for results that are put together rather than run. */
	@NotNull
	public abstract CommandResultBuilder newResultBuilder();

	/** Runs "git args[0] args[1..]" in the repository of gitDir; a failure to run it is thrown. */
	@NotNull
	public abstract GitCommandResult runCommand(@NotNull File gitDir, @NotNull List args) throws CommitException;
}

/*
 * Contract for a command that turns a RepoSource, progress reporter, cancel token and dialog owner
 * into a CommandResult; log is a shared logger.
 */
package norterex;

public interface CommandExecutor {

	static final Logger2 log = LoggerFactory.getLogger("sg.command");

	CommandResult execute(RepoSource source, ProgressReporter progress, CancelToken cancel, DialogOwner owner) throws DetailedException, AbortedException;
}

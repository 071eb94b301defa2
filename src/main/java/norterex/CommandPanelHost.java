/*
 * Host contract with three abstract operations: dispatch a command, register an executor, and run
 * a runner for a host value. Every default method only forwards to one of these, so an
 * implementation needs just those three.
 */
package norterex;

public interface CommandPanelHost extends ContentHost, TaskExecutor {

	void dispatchOperation(AbstractCommand cmd);

	void register(CommandExecutor executor);

	void runWith(CommandRunner runner, NamedValue host);

	default void run(AbstractCommand cmd) {
		dispatchOperation(cmd);
	}

	default void run(CommandExecutor executor) {
		register(executor);
	}

	default void run(CommandRunner runner, NamedValue host) {
		runWith(runner, host);
	}

	default void execute(AbstractCommand cmd) {
		dispatchOperation(cmd);
	}

	default void execute(CommandExecutor executor) {
		register(executor);
	}

	default void execute(CommandRunner runner, NamedValue host) {
		runWith(runner, host);
	}

	default void runCommand(CommandRunner runner, NamedValue host) {
		runWith(runner, host);
	}

	default void runJob(CommandExecutor job) {
		register(job);
	}
}

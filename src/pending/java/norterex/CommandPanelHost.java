package norterex;

/**
 * Runs a command, an executor, or a runner labelled with a NamedValue.
 */
public interface CommandPanelHost extends ContentHost {

	public abstract void run(AbstractCommand cmd);

	public abstract void run(CommandExecutor executor);

	public abstract void run(CommandRunner runner, NamedValue host);
}

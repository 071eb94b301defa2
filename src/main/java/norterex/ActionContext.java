package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What the actions of a project window work with: where their commands run, the owner of their
 * dialogs.
 */
public final class ActionContext implements Scope, LogHost
{
	@NotNull
	private final CommandPanelHost runner;
	@NotNull
	private final DialogOwner owner;

	/**
	 * @param settings the actions' settings, read by the runner
	 * @param changeTracker tracks the files the commands change; the runner reports to it
	 */
	public ActionContext(@NotNull final CommandPanelHost runner, @NotNull final ActionSettings settings, @NotNull final DialogOwner owner, @NotNull final ChangeTracker changeTracker)
	{
		this.runner = runner;
		this.owner = owner;
	}

	/** The context of a window whose commands run on runner, such as the log window. */
	public ActionContext(@NotNull final CommandPanelHost runner, @NotNull final DialogOwner owner)
	{
		this.runner = runner;
		this.owner = owner;
	}

	/** Runs the actions' commands with progress shown. */
	@NotNull
	public CommandPanelHost getRunner()
	{
		return runner;
	}

	@NotNull
	public CommandPanelHost getCommandRunner()
	{
		return runner;
	}

	@NotNull
	public CommandPanelHost getCommandPanel()
	{
		return runner;
	}

	@NotNull
	public CommandPanelHost getCommandPanelHost()
	{
		return runner;
	}

	@NotNull
	public CommandPanelHost getCommandHost()
	{
		return runner;
	}

	@NotNull
	public CommandPanelHost getExecutor()
	{
		return runner;
	}

	@NotNull
	public CommandPanelHost getCommandQueue()
	{
		return runner;
	}

	/** The owner of the dialogs, as the log window's actions ask for it. */
	@NotNull
	public DialogOwner getSelectionRegistry()
	{
		return owner;
	}

	@NotNull
	public DialogOwner getLogState()
	{
		return owner;
	}

	/** The owner of the dialogs the actions' tasks open. */
	@NotNull
	public DialogOwner getTaskExecutor()
	{
		return owner;
	}

	@NotNull
	public DialogOwner getOwner()
	{
		return owner;
	}

	/** The window the dialogs belong to. */
	public java.awt.Window getWindow()
	{
		return owner.getWindow();
	}

	@NotNull
	public DialogOwner getCommandOwner()
	{
		return owner;
	}

	@NotNull
	public DialogOwner getDialogOwner()
	{
		return owner;
	}

	public DialogOwner getConfig()
	{
		return owner;
	}
}

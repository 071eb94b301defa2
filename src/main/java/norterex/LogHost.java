package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The log window as its actions see it: where commands run and the owners of its dialogs.
 */
public interface LogHost
{
	@NotNull
	CommandPanelHost getCommandQueue();

	@NotNull
	DialogOwner getSelectionRegistry();

	@NotNull
	DialogOwner getLogState();
}

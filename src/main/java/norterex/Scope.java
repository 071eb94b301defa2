package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Where a repository command is started from: the host that runs its tasks and the owner of its
 * dialogs.
 */
public interface Scope {
	@NotNull
	CommandPanelHost getExecutor();

	@NotNull
	DialogOwner getOwner();
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens a file of the project window's file table that has changes (or is not versioned yet),
 * as a double click or Enter does: its changes are shown, through the window's Show Changes
 * action, which works on the selected file.
 */
final class ServiceLocator implements EntryHandler {
	private final ProjectFrame frame;

	ServiceLocator(@NotNull ProjectFrame frame) {
		this.frame = frame;
	}

	public void handle(@NotNull ChangeEntry2 entry) {
		frame.runAction(ActionKeys2.showChanges);
	}
}

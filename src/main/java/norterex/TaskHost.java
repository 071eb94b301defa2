package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A dialog that runs repository commands with a progress display and keeps its buttons in step
 * with the repository's state: a change of the selection it listens to updates the buttons.
 */
public interface TaskHost extends SelectionListener {
	/**
	 * Enables the buttons for the current state.
	 */
	void updateButtons();

	void runWithProgress(@NotNull CommandRunner command, String title);

	default void refresh() {
		updateButtons();
	}
}

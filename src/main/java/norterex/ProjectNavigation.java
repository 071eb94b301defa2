package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The Pushable Commits window of a project window: the commits of the selected repository's
 * current branch that its upstream does not have yet.
 */
public interface ProjectNavigation {

	/** The docked window. */
	@NotNull
	DockableFrameContent getComponent();

	/** Follows the selection of the window's repositories. */
	void attach(@NotNull ChangesModel changesModel);

	/** Shows the commits again, as after a new project was selected. */
	void reset();

	/** Gives the commit list its context menu. */
	void addContextSupplier(@NotNull PopupMenuProvider3 supplier);

	/** The commit selected in the window, or null. */
	CommitId2 getSelectedCommit();
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Takes the right side: replaces the conflict (or the changed block) at the caret of the merge
 * result with the lines of its second side.
 */
public final class PreviousConflictAction extends Action3 {

	@NotNull
	private final MergePanel panel;

	public PreviousConflictAction(@NotNull MergePanel panel) {
		super("Take Right");
		this.panel = panel;
	}

	@Override
	public void perform() {
		ConflictController.takeSide(panel, new ConflictMarkerDetector(), false);
	}
}

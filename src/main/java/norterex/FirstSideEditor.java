package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Takes the left side: replaces the conflict (or the changed block) at the caret of the merge
 * result with the lines of its first side.
 */
public final class FirstSideEditor extends Action3 {

	@NotNull
	private final MergePanel panel;

	public FirstSideEditor(@NotNull MergePanel panel) {
		super("Take Left");
		this.panel = panel;
	}

	@Override
	public void perform() {
		ConflictController.takeSide(panel, new ConflictMarkerDetector(), true);
	}
}

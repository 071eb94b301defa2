package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Switches the merge panel to one of its layouts; the action shows as selected while the panel
 * uses its layout.
 */
public final class ChoiceAction extends Action3 {

	@NotNull
	private final MergePanel panel;
	@NotNull
	private final MergeLayout layout;

	private ChoiceAction(@NotNull MergePanel panel, @NotNull MergeLayout layout) {
		this.panel = panel;
		this.layout = layout;
		setCheckable(true);
		panel.addChoice(this);
	}

	/** All three panes. */
	@NotNull
	public static ChoiceAction createFirstChoice(@NotNull MergePanel panel) {
		return new ChoiceAction(panel, MergeLayout.ALL);
	}

	/** Left and right above the merge. */
	@NotNull
	public static ChoiceAction createSecondChoice(@NotNull MergePanel panel) {
		return new ChoiceAction(panel, MergeLayout.LEFT_RIGHT_ABOVE_MERGE);
	}

	/** Left and merge. */
	@NotNull
	public static ChoiceAction createThirdChoice(@NotNull MergePanel panel) {
		return new ChoiceAction(panel, MergeLayout.LEFT_MERGE);
	}

	/** Merge and right. */
	@NotNull
	public static ChoiceAction createFourthChoice(@NotNull MergePanel panel) {
		return new ChoiceAction(panel, MergeLayout.MERGE_RIGHT);
	}

	/** Called by the panel whenever its layout changes (null before the first layout). */
	public void setChoice(MergeLayout current) {
		setSelectedState(current == layout);
	}

	@Override
	public void perform() {
		panel.setLayout(layout);
	}
}

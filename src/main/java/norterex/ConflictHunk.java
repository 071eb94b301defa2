package norterex;

/**
 * A line of a merge document as the conflict selection sees it: its text, the id of its content
 * (equal texts have equal ids within one merge) and whether it is selected.
 */
public interface ConflictHunk {

	String getText();

	int getLineId();

	boolean isSelected();

	void setSelected(boolean selected);

	/** Whether the line belongs to a conflict region, which the conflict selection selects. */
	default boolean isConflict() {
		return isSelected();
	}
}

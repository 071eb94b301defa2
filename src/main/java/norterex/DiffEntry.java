package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The compared contents of both sides with the blocks of their line diff (DiffChange, in order),
 * and whether each side can be edited.
 */
public interface DiffEntry {

	@NotNull
	SwingDocument getLeftContent();

	@NotNull
	SwingDocument getRightContent();

	boolean isLeftEnabled();

	boolean isRightEnabled();

	/** The blocks of the line diff, equal and changed ones alternating. */
	@NotNull
	List getChanges();
}

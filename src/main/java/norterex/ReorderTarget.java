package norterex;

import java.util.List;

/**
 * A list whose items can be moved to another position by dragging.
 */
public interface ReorderTarget {

	int getItemCount();

	/** Whether the items can be moved so that they start at the index. */
	boolean canMoveTo(List items, int index);

	void moveTo(List items, int index);
}

package norterex;

import java.util.List;
import java.util.Map;

/**
 * Decides which dragged items a list accepts.
 */
public interface TransferRule {

	/** The most items one drop may carry; 0 for no limit. */
	int getLimit();

	/** Whether the items (with their transfer data) may be dropped. */
	boolean accept(List items, Map data);
}

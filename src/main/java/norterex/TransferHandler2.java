package norterex;

import java.util.List;
import java.util.Map;

/**
 * A transfer rule that hands the dragged items on as other data (such as a file list for other
 * programs): addFileList puts that data into the map and tells whether the items qualify.
 */
public interface TransferHandler2 extends TransferRule {

	/** The most items one transfer may carry; 0 for no limit. */
	int getFlags();

	boolean addFileList(List items, Map data);

	default int getLimit() {
		return getFlags();
	}

	default boolean accept(List items, Map data) {
		return addFileList(items, data);
	}
}

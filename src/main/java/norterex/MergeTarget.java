package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The lines of a merged file (with conflict markers), as read for the conflict solver.
 */
public final class MergeTarget {

	private final List<MergeEntry> entries = new ArrayList<MergeEntry>();
	@NotNull
	private final ThreeWayMerge merge;

	MergeTarget(@NotNull ThreeWayMerge merge) {
		this.merge = merge;
	}

	/** The id of the line text, the same as in the merge's documents. */
	public int getLineId(@NotNull String text) {
		return merge.getLineId(text);
	}

	public void addEntry(@NotNull MergeEntry entry) {
		entries.add(entry);
	}

	public void clear() {
		entries.clear();
	}

	@NotNull
	public List getEntries() {
		return Collections.unmodifiableList(entries);
	}
}

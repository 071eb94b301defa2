package norterex;

import java.util.List;

/**
 * The position of a MultiTreeWalker in one directory level: an editor per input, its current
 * entry, whether the input holds the entry at the current position (present) and whether its
 * entry has been used and the editor must advance (ready).
 */
final class WalkState {

	private final MultiTreeWalker walker;
	private final WalkState parent;
	final TreeEditor[] editors;
	final EntryHalf[] entries;
	final boolean[] present;
	final boolean[] ready;

	/** The top level over the given editors. */
	WalkState(MultiTreeWalker walker, List inputs) {
		this(walker, inputs.size(), null);
		for (int i = 0; i < editors.length; i++) {
			editors[i] = (TreeEditor) inputs.get(i);
		}
	}

	WalkState(MultiTreeWalker walker, int count, WalkState parent) {
		this.walker = walker;
		this.parent = parent;
		editors = new TreeEditor[count];
		entries = new EntryHalf[count];
		present = new boolean[count];
		ready = new boolean[count];
		for (int i = 0; i < count; i++) {
			entries[i] = EntryHalf.EMPTY;
			ready[i] = true;
		}
	}

	/**
	 * Moves to the next position: used editors advance, and the inputs whose entries sort first
	 * become present. False when every input is exhausted.
	 */
	boolean hasNext() {
		EntryHalf next = null;
		for (int i = 0; i < editors.length; i++) {
			if (ready[i] && editors[i] != null) {
				editors[i].advance();
				entries[i] = editors[i].getEntry();
				ready[i] = false;
			}
			if (entries[i] != EntryHalf.EMPTY && (next == null || walker.order.compare(entries[i], next) < 0)) {
				next = entries[i];
			}
		}
		if (next == null) {
			for (int i = 0; i < present.length; i++) {
				present[i] = false;
			}
			return false;
		}
		for (int i = 0; i < editors.length; i++) {
			present[i] = entries[i] != EntryHalf.EMPTY && walker.order.compare(entries[i], next) == 0;
			// A present entry is used by this position.
			ready[i] = present[i];
		}
		return true;
	}

	/** The level of the directory at the current position. */
	WalkState descend() {
		WalkState child = new WalkState(walker, editors.length, this);
		for (int i = 0; i < editors.length; i++) {
			boolean dummy = !present[i] || !entries[i].getType().isDirectory();
			child.editors[i] = walker.getEditor(i, dummy);
		}
		return child;
	}

	/** The level above; null at the top. */
	WalkState pop() {
		return parent;
	}
}

package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The diff a compare window shows: both documents, whether they can be edited, and the blocks of
 * their line diff. Count listeners are told the number of changed blocks when the blocks are set.
 */
public final class DiffRecord implements DiffEntry {

	private final boolean leftEnabled;
	private final boolean rightEnabled;
	@NotNull
	private final SwingDocument leftContent;
	@NotNull
	private final SwingDocument rightContent;
	@NotNull
	private List changes = Collections.EMPTY_LIST;
	private final List<CountListener> listeners = new ArrayList<CountListener>();

	public DiffRecord(boolean leftEnabled, boolean rightEnabled, @NotNull SwingDocument leftContent, @NotNull SwingDocument rightContent) {
		this.leftEnabled = leftEnabled;
		this.rightEnabled = rightEnabled;
		this.leftContent = leftContent;
		this.rightContent = rightContent;
	}

	@NotNull
	public SwingDocument getLeftContent() {
		return leftContent;
	}

	@NotNull
	public SwingDocument getRightContent() {
		return rightContent;
	}

	public boolean isLeftEnabled() {
		return leftEnabled;
	}

	public boolean isRightEnabled() {
		return rightEnabled;
	}

	/**
	 * Sets the blocks of the diff. Both sides are described by the same blocks, so the right range
	 * is taken when both are given.
	 */
	public void setRanges(@NotNull List leftRange, @NotNull List rightRange) {
		this.changes = Collections.unmodifiableList(new ArrayList(rightRange.isEmpty() ? leftRange : rightRange));
		int count = getChangeCount();
		for (CountListener listener : new ArrayList<CountListener>(listeners)) {
			listener.onCountChanged(count);
		}
	}

	@NotNull
	public List getChanges() {
		return changes;
	}

	/** The number of changed blocks. */
	public int getChangeCount() {
		int count = 0;
		for (Object each : changes) {
			if (((DiffChange) each).isChange()) {
				count++;
			}
		}
		return count;
	}

	/** Adds the listener and tells it the current count. */
	public void addListener(@NotNull CountListener listener) {
		listeners.add(listener);
		listener.onCountChanged(getChangeCount());
	}
}

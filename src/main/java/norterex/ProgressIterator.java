package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Iterates over a collection and moves the progress on by one share per item. As a reporter it
 * scales the progress of the current item into that item's share.
 */
public final class ProgressIterator implements Iterator, ProgressReporter {

	@NotNull
	private final List items;
	@NotNull
	private final CommitOptions progress;
	private int index;

	public ProgressIterator(@NotNull Collection items, @NotNull final ProgressReporter reporter) {
		this(items, new CommitOptions() {
			public void setMessage(String message) {
				reporter.setStatusText(message);
			}

			public void setProgress(double fraction) {
				reporter.setProgress(fraction);
			}
		});
	}

	public ProgressIterator(@NotNull Collection items, @NotNull CommitOptions progress) {
		this.items = new ArrayList(items);
		this.progress = progress;
		this.progress.setProgress(0.0);
	}

	public boolean hasNext() {
		if (index >= items.size()) {
			progress.setProgress(1.0);
			return false;
		}
		return true;
	}

	public Object next() {
		final Object item = items.get(index);
		progress.setProgress(share(index, 0.0));
		index++;
		return item;
	}

	public void remove() {
		throw new IllegalStateException("Items can't be removed.");
	}

	public void setStatusText(String text) {
		progress.setMessage(text);
	}

	/**
	 * The fraction done of the item last returned by next.
	 */
	public void setProgress(double fraction) {
		progress.setProgress(share(Math.max(0, index - 1), fraction));
	}

	private double share(int item, double fraction) {
		if (items.isEmpty()) {
			return 1.0;
		}
		final double clamped = Math.max(0.0, Math.min(1.0, fraction));
		return (item + clamped) / items.size();
	}
}

/*
 * An ArrayList whose mutating methods each call the notifier, which asks the owner to reload its
 * filters, and which doubles as a comparator ranking items by their index. While the notifier is
 * suspended, any number of changes collapse into a single reload on the final resume.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A list that tells its owner about every change (held back while its notifier is suspended) and
 * that, as a comparator, orders items by their position in it; items not in it come last.
 */
public final class ComparatorList extends ArrayList implements Comparator {

	/**
	 * Null for a list nobody listens to; fire then does nothing.
	 */
	@Nullable
	private final FilterReloader owner;
	@NotNull
	private final Notifier notifier = new Notifier();

	public ComparatorList() {
		this(null);
	}

	public ComparatorList(@Nullable FilterReloader owner) {
		this.owner = owner;
	}

	@NotNull
	public Notifier getNotifier() {
		return notifier;
	}

	/**
	 * Example: for [x, y], compare(y, x) is positive, compare(y, z) is negative for an absent z,
	 * and two absent items compare as 0. Lookup goes through indexOf, so equals decides which item
	 * is meant.
	 */
	public int compare(Object first, Object second) {
		int i = indexOf(first);
		int j = indexOf(second);
		return Integer.compare(i < 0 ? Integer.MAX_VALUE : i, j < 0 ? Integer.MAX_VALUE : j);
	}

	@Override
	public boolean add(Object item) {
		boolean result = super.add(item);
		notifier.changed();
		return result;
	}

	@Override
	public void add(int index, Object item) {
		super.add(index, item);
		notifier.changed();
	}

	@Override
	public boolean addAll(Collection items) {
		boolean result = super.addAll(items);
		notifier.changed();
		return result;
	}

	@Override
	public boolean addAll(int index, Collection items) {
		boolean result = super.addAll(index, items);
		notifier.changed();
		return result;
	}

	@Override
	public Object remove(int index) {
		Object result = super.remove(index);
		notifier.changed();
		return result;
	}

	@Override
	public boolean remove(Object item) {
		// Notifies even when the item was absent and nothing changed.
		boolean result = super.remove(item);
		notifier.changed();
		return result;
	}

	@Override
	public boolean removeAll(Collection items) {
		boolean result = super.removeAll(items);
		notifier.changed();
		return result;
	}

	@Override
	public void clear() {
		super.clear();
		notifier.changed();
	}

	@Override
	public Object set(int index, Object item) {
		Object result = super.set(index, item);
		notifier.changed();
		return result;
	}

	/** Tells the owner about changes; while suspended, the changes are told once on resume. */
	public final class Notifier {
		/**
		 * Nesting depth: each suspend needs its own resume; extra resumes stop at zero.
		 */
		private int suspended;
		private boolean pending;

		public void suspend() {
			suspended++;
		}

		public void resume() {
			if (suspended > 0) {
				suspended--;
			}
			// Only the outermost resume fires, and only if a change came in while suspended.
			if (suspended == 0 && pending) {
				pending = false;
				fire();
			}
		}

		void changed() {
			if (suspended > 0) {
				pending = true;
			} else {
				fire();
			}
		}

		private void fire() {
			if (owner != null) {
				owner.reloadFilters();
			}
		}
	}
}

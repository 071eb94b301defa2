/*
 * Read-only indexed view over the children of a SwingDocument's root, fetched once when the object
 * is built. Every index accessor casts the child to ConflictLine, so a child of another type fails
 * with ClassCastException. An index out of range fails in the underlying list.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class DiffItemList implements Iterable {
	@NotNull
	private final List items;

	public DiffItemList(@NotNull SwingDocument document) {
		if (document == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		this.items = document.getRoot().getChildren();
	}

	@Override
    public Iterator iterator() {
		return new ItemIterator(this.items);
	}

	public ConflictLine getItem(int i) {
		return (ConflictLine)this.items.get(i);
	}

	public int size() {
		return this.items.size();
	}

	public String getText(int i) {
		return ((ConflictLine)this.items.get(i)).getText();
	}

	public String getItemName(int i) {
		return ((ConflictLine)this.items.get(i)).getName();
	}
}

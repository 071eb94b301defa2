/*
 * An IndexedItem that also carries a raw list of changes, set from outside. hasChanges treats a
 * null list and an empty list alike as having no changes.
 */
package norterex;

import java.util.List;

public class DiffDocument extends IndexedItem {
	private List changes;

	public DiffDocument(DiffInput in, String name, DiffOptions2 options) {
		super(in, name, options);
	}

	public final boolean hasChanges() {
		return this.changes != null && this.changes.size() > 0;
	}

	public final List getChanges() {
		return this.changes;
	}

	public final void setChanges(List changes) {
		this.changes = changes;
	}
}

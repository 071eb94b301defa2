/*
 * Visitor that turns each toolbar element into an editor row through the owning editor and appends
 * it to the given list in visit order.
 */
package norterex;

import java.util.List;

class ItemCollector implements ItemVisitor {
	final List items;
	final ToolbarEditor owner;

	ItemCollector(ToolbarEditor owner, List items) {
		this.owner = owner;
		this.items = items;
	}

	public void visitSeparator(boolean stretching) {
		items.add(owner.createSeparatorItem(stretching));
	}

	public void visitButton(ActionKey action) {
		items.add(owner.createButtonItem(action));
	}
}

/*
 * Visitor that stores in found[0] the first button key not in the excluded set, ignoring
 * separators.
 */
package norterex;

import java.util.Set;

class ItemFinder implements ItemVisitor {
	final ActionKey[] found;
	final Set excluded;
	final ToolbarConfig owner;

	ItemFinder(ToolbarConfig owner, ActionKey[] found, Set excluded) {
		this.owner = owner;
		this.found = found;
		this.excluded = excluded;
	}

	public void visitSeparator(boolean stretch) {
	}

	public void visitButton(ActionKey itemId) {
        // Once a key is found, later buttons leave it unchanged.
        if (found[0] == null && !excluded.contains(itemId))
            found[0] = itemId;
    }
}

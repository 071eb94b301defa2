package norterex;

/**
 * Visitor that fills a toolbar manager, turning separators into glue settings and buttons into
 * actions found through the window.
 */
class ToolbarAdapter implements ItemVisitor {
	final ToolBarManager target;
	final Window2 resolver;
	final ToolbarConfig owner;

	ToolbarAdapter(ToolbarConfig owner, ToolBarManager target, Window2 resolver) {
		this.owner = owner;
		this.target = target;
		this.resolver = resolver;
	}

	public void visitSeparator(boolean stretch) {
		target.setGlue(stretch);
	}

	public void visitButton(ActionKey itemId) {
        Action3 action = resolver.findAction(itemId);
        // Keys with no matching action are skipped silently.
        if (action == null)
            return;

		target.addItem(action);
	}
}

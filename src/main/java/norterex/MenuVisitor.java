package norterex;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Walks a menu definition: every action item is handed to visitButton, every submenu to
 * visitMenu; separators and placeholders are skipped.
 */
public abstract class MenuVisitor {

	public abstract void visitButton(@NotNull ActionKey key);

	public void visitMenu(@NotNull MenuDefinition menu) {
		for (Iterator it = menu.getEntries().iterator(); it.hasNext(); ) {
			final Object entry = it.next();
			if (entry instanceof ActionKey) {
				visitButton((ActionKey) entry);
			}
			else if (entry instanceof MenuDefinition) {
				visitMenu((MenuDefinition) entry);
			}
		}
	}
}

package norterex;

import javax.swing.JMenu;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the popup menu of a list from its actions.
 */
public class ActionMenuBuilder extends ContextMenuBuilder {

	public ActionMenuBuilder(@NotNull String name, boolean showIcons) {
		super(name, showIcons);
	}

	@NotNull
	public JMenu getMenu() {
		return getProvider();
	}
}

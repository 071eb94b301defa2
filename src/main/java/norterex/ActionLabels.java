package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the current label of an action, as the user sees it in menus.
 */
public interface ActionLabels {

	String getLabel(@NotNull ActionKey key);

	/**
	 * The label of an action that opens a dialog.
	 */
	static String withEllipsis(String label) {
		return DialogStrings.withEllipsis(label);
	}
}

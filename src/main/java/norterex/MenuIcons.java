package norterex;

import javax.swing.Icon;

/**
 * The save icon of the merge windows, loaded on first use.
 */
public final class MenuIcons {

	private static Icon save;

	private MenuIcons() {
	}

	public static synchronized Icon saveIcon() {
		if (save == null) {
			save = DialogLayout.loadImageIcon("/images/compare/save.png");
		}
		return save;
	}
}

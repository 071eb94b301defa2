package norterex;

import javax.swing.Icon;

/**
 * The save icon of the merge windows, loaded on first use.
 */
public final class SaveIcons {

	private static Icon save;

	private SaveIcons() {
	}

	public static synchronized Icon saveIcon() {
		if (save == null) {
			save = DialogLayout.loadImageIcon("/images/compare/save.png");
		}
		return save;
	}
}

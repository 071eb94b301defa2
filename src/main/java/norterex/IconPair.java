package norterex;

import javax.swing.Icon;

/**
 * Holds an icon for the normal and one for the selected state.
 */
public class IconPair {

	private final Icon normalIcon;
	private final Icon selectedIcon;

	/**
	 * Creates an icon pair.
	 * @param width the icon width
	 * @param sheet the images to use
	 */
	public IconPair(int width, IconSheet sheet) {
		// Sheet index 0 holds the normal icon and index 1 the selected one, both at the given
		// width.
		normalIcon = sheet.getIcon(0, width);
		selectedIcon = sheet.getIcon(1, width);
	}

	/**
	 * Gets the icon
	 * @param selected <code>true</code> for the selected icon, <code>false</code> otherwise
	 * @return the icon
	 */
	public final Icon getIcon(boolean selected) {
		return selected ? selectedIcon : normalIcon;
	}
}

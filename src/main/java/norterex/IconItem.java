package norterex;

import javax.swing.Icon;

/**
 * An implementation for {@link NamedItem} that also uses an icon.
 */
public class IconItem implements IconProvider, NamedItem {
	private final String name;
	private final Icon icon;

	/**
	 * Creates an item with an icon.
	 * @param name the item name
	 * @param icon the item icon
	 */
	public IconItem(String name, Icon icon) {
		// Neither value is checked for null.
		this.name = name;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public Icon getIcon() {
		return icon;
	}
}

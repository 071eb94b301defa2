package norterex;

import javax.swing.Icon;

/**
 * Provides an icon for this object.
 */
public interface IconProvider {

	/**
	 * Returns the icon shown for this object.
	 */
	Icon getIcon();
}

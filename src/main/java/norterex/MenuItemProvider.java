package norterex;

/**
 * Provides an action to be used as a menu item.
 */
public interface MenuItemProvider
{
	/**
	 * Returns the action to show as the menu item.
	 */
	Action3 getMenuItem();
}

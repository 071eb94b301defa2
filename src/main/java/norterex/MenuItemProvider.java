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

	/**
	 * The action that opens a new project window, where this provider gives that one.
	 */
	default Action3 getNewWindowAction() {
		return getMenuItem();
	}
}

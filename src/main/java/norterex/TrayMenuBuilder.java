/*
 * Builds the tray popup menu in two calls, and the caller may add entries between them. createMenu
 * starts the menu with the title item and a separator. buildMenu appends a separator, the first
 * two actions, another separator and the last action, then returns the Swing menu.
 */
package norterex;

import javax.swing.JMenu;

public final class TrayMenuBuilder
{
	private final Action3 titleItem;
	private final Action3 firstItem;
	private final Action3 secondItem;
	private final Action3 lastItem;

	public TrayMenuBuilder( Action3 titleItem, Action3 firstItem, Action3 secondItem, Action3 lastItem )
	{
		this.titleItem = titleItem;
		this.firstItem = firstItem;
		this.secondItem = secondItem;
		this.lastItem = lastItem;
	}

	public ActionMenu createMenu()
	{
		ActionMenu popupMenu = new ActionMenu( "System Tray", false );
		popupMenu.addAction( titleItem );
		popupMenu.addSeparator();
		return popupMenu;
	}

	public JMenu buildMenu( ActionMenu popupMenu )
	{
		popupMenu.addSeparator();
		popupMenu.addAction( firstItem );
		popupMenu.addAction( secondItem );
		popupMenu.addSeparator();
		popupMenu.addAction( lastItem );
		return popupMenu.getMenu();
	}
}

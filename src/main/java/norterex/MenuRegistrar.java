package norterex;

import javax.swing.JMenu;

/**
 * Takes the menus of a menu bar that are filled at run time, by their id (for example "windows").
 */
public interface MenuRegistrar {

	void register(String name, JMenu menu);
}

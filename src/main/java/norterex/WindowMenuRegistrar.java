/*
 * Accepts only the windows menu, once per MainWindow, and wraps it in a WindowMenuBuilder that the
 * window rebuilds on every menu refresh.
 */
package norterex;

import javax.swing.JMenu;

class WindowMenuRegistrar implements MenuRegistrar
{
	WindowMenuRegistrar(MainWindow menuFrame)
	{
		this.window = menuFrame;
	}

	public void register(String name, JMenu targetMenu)
	{
		Assertions.check("windows".equals(name));
		Assertions.check(this.window.windowMenu == null);
		this.window.windowMenu = new WindowMenuBuilder(targetMenu, this.window);
	}

	final MainWindow window;

}

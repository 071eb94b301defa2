/*
 * Forwards a MainWindow's opened, closed and activated events to its onActive, so the
 * WindowManager rebuilds all window menus on each of them; MainWindow adds this listener in its
 * constructor.
 */
package norterex;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowActivityListener extends WindowAdapter
{
	WindowActivityListener(MainWindow window)
	{
		this.window = window;
	}

	@Override
	public void windowOpened(WindowEvent event)
	{
		this.window.onActive();
	}

	@Override
	public void windowClosed(WindowEvent event)
	{
		this.window.onActive();
	}

	@Override
	public void windowActivated(WindowEvent evt)
	{
		this.window.onActive();
	}

	final MainWindow window;

}

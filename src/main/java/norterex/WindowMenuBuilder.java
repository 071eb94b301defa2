package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The list of open windows at the end of a window's "Window" menu: one entry per window, the
 * window's own checked; choosing one brings it to the front.
 */
final class WindowMenuBuilder
{
	private final JMenu menu;
	private final MainWindow window;
	private final List<JMenuItem> entries = new ArrayList<JMenuItem>();

	WindowMenuBuilder(JMenu menu, MainWindow window)
	{
		this.menu = menu;
		this.window = window;
		rebuild();
	}

	/** Lists the windows open now. */
	void rebuild()
	{
		clear();
		final List frames = window.getManager().getSubFrames();
		if (frames.isEmpty())
			return;
		if (menu.getMenuComponentCount() > 0)
			menu.addSeparator();
		for (Iterator it = frames.iterator(); it.hasNext();)
		{
			final ManagedFrame frame = (ManagedFrame) it.next();
			final String title = frame.getFrameTitle();
			final JCheckBoxMenuItem item = new JCheckBoxMenuItem(title != null && title.length() > 0 ? title : frame.toString());
			item.setSelected(frame == window);
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					frame.deiconify();
					frame.bringToFront();
				}
			});
			menu.add(item);
			entries.add(item);
		}
	}

	/** Removes the window entries and their separator. */
	void clear()
	{
		if (entries.isEmpty())
			return;
		final int first = indexOf(entries.get(0));
		for (JMenuItem item : entries)
			menu.remove(item);
		entries.clear();
		// the separator added before the first entry
		if (first > 0 && menu.getMenuComponent(first - 1) instanceof javax.swing.JSeparator)
			menu.remove(first - 1);
	}

	private int indexOf(JMenuItem item)
	{
		for (int i = 0; i < menu.getMenuComponentCount(); i++)
			if (menu.getMenuComponent(i) == item)
				return i;
		return -1;
	}
}

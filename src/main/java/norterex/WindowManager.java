package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Keeps track of the open main frames and exits the application when the last one has been closed. */
public final class WindowManager
{
	/**
	 * Must be created on the event dispatch thread. A host frame exists only with a global menu
	 * bar and needsHostFrame.
	 */
	public WindowManager(WindowManagerCallback callbacks, boolean needsHostFrame)
	{
		if(callbacks == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		this.windows = new ArrayList();
		this.exitWhenEmpty = true;
		EdtRunner.assertEdt();
		this.callbacks = callbacks;
		if(Platform.hasGlobalMenuBar() && needsHostFrame)
		{
			// invisible frame which carries the global menu bar while no window is open
			this.frame = new JFrame();
			this.frame.getContentPane().setFocusable(true);
			this.frame.setUndecorated(true);
			this.frame.setJMenuBar(this.callbacks.createMenuBar(this.frame));
			this.frame.setBounds(0, 0, 1, 1);
			this.frame.setVisible(true);
		}
		else
		{
			this.frame = null;
		}
	}

	/**
	 * Always false while a host frame exists.
	 */
	public boolean shouldExit()
	{
		return this.exitWhenEmpty && this.frame == null;
	}

	public void setExitWhenEmpty(boolean exitWhenEmpty)
	{
		this.exitWhenEmpty = exitWhenEmpty;
	}

	public Collection getWindows()
	{
		return Collections.unmodifiableCollection(this.windows);
	}

	public boolean hasMenuFor(Object dialog)
	{
		if(dialog == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		return findMenuFor(dialog) != null;
	}

	/**
	 * Returns the group of the first frame whose group owns the dialog. Frames without a group are
	 * skipped.
	 */
	public FrameGroup findMenuFor(Object dialog)
	{
		if(dialog == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		for(Iterator windowsx = getWindows().iterator(); windowsx.hasNext();)
		{
			MainFrame window = (MainFrame)windowsx.next();
			FrameGroup group = window.getFrameGroup();
			if(group == null || !group.owns(dialog))
				continue;
			return group;
		}
		return null;
	}

	/**
	 * Asks every frame, even after one refuses. Any refusal returns false without exiting.
	 * Iterates over a copy so the window list may change while frames close.
	 */
	public boolean closeAll()
	{
		EdtRunner.assertEdt();
		boolean closed = true;
		Collection windows = new ArrayList(getWindows());
		for(Iterator descriptorsx = windows.iterator(); descriptorsx.hasNext();)
		{
			MainFrame menuFrame = (MainFrame)descriptorsx.next();
			if(!menuFrame.tryClose(true))
				closed = false;
		}
		if(!closed)
			return false;
		this.callbacks.onAllClosed();
		// Exits regardless of exitWhenEmpty and the host frame.
		exitApp();
		return true;
	}

	/**
	 * Every collected frame, including each sub frame, must be a MainWindow, or the cast fails.
	 */
	void rebuildMenus()
	{
		log.info("rebuilding window menus");
		for(Iterator windowsx = collectMenus().iterator(); windowsx.hasNext();)
		{
			MainWindow window = (MainWindow)windowsx.next();
			log.info(" window " + window);
			window.rebuildWindowMenu();
		}
	}

	/**
	 * The host frame stays hidden while any window is open. Adding the same window twice fails the
	 * assertion.
	 */
	void addWindow(MainFrame window)
	{
		if(window == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		EdtRunner.assertEdt();
		Assertions.check(!this.windows.contains(window));
		this.windows.add(window);
		if(this.frame != null)
			this.frame.setVisible(false);
	}

	void removeWindow(MainFrame window)
	{
		if(window == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		EdtRunner.assertEdt();
		Assertions.check(this.windows.contains(window));
		this.windows.remove(window);
		// Only removing the last window triggers onAllClosed, followed by showing the host frame
		// or exiting.
		if(this.windows.size() > 0)
			return;
		this.callbacks.onAllClosed();
		if(this.frame != null)
			this.frame.setVisible(true);
		else if(this.exitWhenEmpty)
			exitApp();
	}

	/**
	 * Asked by a later launch to make room for it: ends the program only while no window is open
	 * (for example when it runs in the tray alone). Otherwise the launch forwards its path.
	 */
	public void requestExit()
	{
		EdtRunner.assertEdt();
		if(this.windows.isEmpty())
			exitApp();
	}

	/** Closes all windows for quitting; false when one of them refuses. */
	public boolean canExit()
	{
		return closeAll();
	}

	/** Every open frame: the main frames and their sub frames. */
	public List<ManagedFrame> getSubFrames()
	{
		return new ArrayList<ManagedFrame>(collectMenus());
	}

	/** The group of the project window that shows the project, or null. */
	public FrameGroup findGroup(Project project)
	{
		for(Iterator windowsx = this.windows.iterator(); windowsx.hasNext();)
		{
			MainFrame window = (MainFrame)windowsx.next();
			if(window instanceof ProjectFrame && ((ProjectFrame)window).getCurrentSelection() == project)
				return window.getFrameGroup();
		}
		return null;
	}

	/** Exits later on the event dispatch thread. */
	private void exitApp()
	{
		// Events already queued run before the exit.
		SwingUtilities.invokeLater(new ExitRunnable(this));
	}

	/** Returns all main frames together with their sub frames. */
	private Collection collectMenus()
	{
		List ret = new ArrayList();
		for(Iterator windowsx = this.windows.iterator(); windowsx.hasNext();)
		{
			MainFrame window = (MainFrame)windowsx.next();
			ret.add(window);
			FrameGroup group = window.getFrameGroup();
			if(group != null)
				ret.addAll(group.getSubFrames());
		}
		return ret;
	}

	private final JFrame frame;
	private final WindowManagerCallback callbacks;
	private final Collection windows;
	private boolean exitWhenEmpty;
	private static final Logger2 log = LoggerFactory.getLogger("q.frameManager");

}

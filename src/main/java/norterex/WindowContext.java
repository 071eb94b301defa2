package norterex;

/**
 * Pairs the window manager with the menu contributor registry; both must be non-null.
 */
public class WindowContext
{
	public WindowContext(WindowManager manager, MenuContributorRegistry contributors)
	{
		if(manager == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		if(contributors == null) throw new IllegalArgumentException ("Argument 1 for @NotNull parameter must not be null");
		this.windowManager = manager;
		this.registry = contributors;
	}

	public WindowManager getWindowManager()
	{
		return this.windowManager;
	}

	/** The window manager, which the main frames register with. */
	public WindowManager getFrameGroup()
	{
		return this.windowManager;
	}

	/** The window manager, which knows the frame groups. */
	public WindowManager getFrameGroupRegistry()
	{
		return this.windowManager;
	}

	/** The window manager, which quits the program by closing its frames. */
	public WindowManager getQuitHandler()
	{
		return this.windowManager;
	}
	public WindowManager getWindowHandler()
	{
		return this.windowManager;
	}
	private final WindowManager windowManager;
	private final MenuContributorRegistry registry;
}

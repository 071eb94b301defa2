package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A top-level window of the program (project window, log window): registered with the window
 * manager while it is open, and heading the group of the sub frames it opens.
 */
public abstract class MainFrame extends MainWindow
{
	private final FrameGroup frameGroup;

	protected MainFrame(@NotNull WindowManager manager)
	{
		super(manager);
		this.frameGroup = new FrameGroup(this);
	}

	@NotNull
	public FrameGroup getFrameGroup()
	{
		return frameGroup;
	}

	@Override
	protected void onOpening()
	{
		super.onOpening();
		getManager().addWindow(this);
	}

	@Override
	protected void onClosed()
	{
		super.onClosed();
		getManager().removeWindow(this);
	}

	/**
	 * Closes the window as the user would; false when it stays open because closing was
	 * cancelled. exiting tells that the program is about to end.
	 */
	public boolean tryClose(boolean exiting)
	{
		if (!getFrame().isDisplayable())
		{
			return true;
		}
		postClosingEvent();
		return !getFrame().isDisplayable();
	}
}

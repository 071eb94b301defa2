/*
 * Base frame that lays out a subclass's content and optional side panel, installs its menu bar and
 * ties its window menu to the WindowManager. A WindowState may be handed in with applyState only
 * before onAddNotify, which then attaches it again with bounds computed from getInitialSize. Title
 * changes and window activity make the manager rebuild every window menu, which
 * WindowMenuRegistrar supplies through windowMenu.
 */
package norterex;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

public abstract class MainWindow extends ManagedFrame
{
	protected MainWindow(WindowManager frameManager)
	{
		if(frameManager == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		this.manager = frameManager;
		addFrameListener(new WindowActivityListener(this));
		setFrameIcon(DialogFacade.getWindowIcon());
	}

	protected Dimension getInitialSize()
	{
		return getPreferredFrameSize();
	}

	protected abstract JComponent createContent(Container wrapper);

	protected void unregisterFromModel()
	{
	// empty
	}

	protected abstract JComponent createSidePanel(Container wrapper);

	protected abstract JMenuBar createMenuBar();

	@Override
	public void onAddNotify()
	{
		super.onAddNotify();
		if(this.content != null)
		{
			// Without a state from applyState no bounds are computed or attached here.
			Rectangle initialBounds = computeInitialBounds(getInitialSize(), this);
			attach(this.content, initialBounds);
		}
		// From here on applyState fails its check, so a state must be applied before the frame is
		// added.
		this.started = true;
		// The preferred size after attaching becomes the minimum frame size.
		setMinimumFrameSize(getPreferredFrameSize());
	}

	@Override
	public void setTitle(String newTitle)
	{
		super.setTitle(newTitle);
		// The manager rebuilds the window menus of all frames after a title change.
		this.manager.rebuildMenus();
	}

	@Override
	protected void onInit(Container wrapper)
	{
		JComponent panel = ComponentFactory3.addPanel(wrapper);
		JComponent mainPanel = createContent(panel);
		// Runs after the main content exists and before the side panel is built; the default does
		// nothing.
		unregisterFromModel();
		JComponent sidePanel = createSidePanel(panel);
		GridBuilder layout = new GridBuilder(panel);
		layout.addStretchColumn();
		// The side panel takes its own row above the main panel; the gap is added only off
		// Mac-like platforms and only for a plain JPanel without a border.
		if(sidePanel != null)
		{
			int row = layout.addRow();
			layout.placeComponent(sidePanel, row, 0);
			// a plain main panel without border gets a gap below the side panel
			if(!Platform.isMacLike()
					&& mainPanel.getClass() == JPanel.class
					&& mainPanel.getBorder() == null)
			{
				layout.addDefaultRowPadding();
			}
		}
		// The main panel goes in the stretch row below any side panel.
		int vertical = layout.addStretchRow();
		layout.placeComponent(mainPanel, vertical, 0);
		setFrameMenuBar(createMenuBar());
	}

	@Override
	protected void onDispose()
	{
		super.onDispose();
		// windowMenu stays null unless a WindowMenuRegistrar has registered one.
		if(this.windowMenu != null)
			this.windowMenu.clear();
	}

	public final void applyState(WindowState state)
	{
		Assertions.check(!this.started);
		this.content = state;
		attach(state, null);
	}

	public WindowManager getManager()
	{
		WindowManager ret = this.manager;
		if(ret == null) throw new IllegalStateException ("@NotNull method must not return null");
		return ret;
	}

	public MenuRegistrar createMenuRegistrar()
	{
		return new WindowMenuRegistrar(this);
	}

	/** Rebuilds the window menu, if one has been registered. */
	void rebuildWindowMenu()
	{
		if(this.windowMenu == null)
			return;
		this.windowMenu.rebuild();
	}

	void onActive()
	{
		// WindowActivityListener calls this when the window opens, closes or is activated.
		this.manager.rebuildMenus();
	}

	private WindowState content;
	WindowMenuBuilder windowMenu;
	private final WindowManager manager;
	private boolean started;

	/** The action that minimizes (iconifies) the window or restores it. */
	public final Action3 createMinimizeAction() {
		return getMinimizeAction();
	}
}

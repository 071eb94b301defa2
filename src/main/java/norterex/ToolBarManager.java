/*
 * Places actions, separators and glue on a JToolBar through a GridBuilder: along one row when
 * compact, down one column otherwise. setGlue(false) requests a separator, which addItem inserts
 * only between two items. setGlue(true) adds one stretching label and suppresses a separator right
 * after it. reset clears the bar, installs a ToolBarLayout and restarts the grid and the flags.
 */
package norterex;

import java.awt.LayoutManager;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/** Fills a tool bar with action items, separators and glue. */
public final class ToolBarManager
{
	/**
	 * Always builds the compact, single-row form.
	 */
	public static ToolBarManager create(JToolBar bar, ItemBuilder itemBuilder)
	{
		if(bar == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		if(itemBuilder == null) throw new IllegalArgumentException ("Argument 1 for @NotNull parameter must not be null");
		return new ToolBarManager(bar, true, itemBuilder);
	}

	public static void applyStyle(JComponent toolBar)
	{
		if(toolBar == null)
			return;
		// Applies only with the Quaqua look and feel on Mac OS; elsewhere the component is left
		// unchanged.
		if(!Platform.isMacOs()
				|| !LookAndFeels.isQuaqua())
			return;
		toolBar.setOpaque(true);
		toolBar.putClientProperty("Quaqua.ToolBar.style", "title");
		toolBar.putClientProperty("Quaqua.ToolBar.isDividerDrawn", Boolean.TRUE);
	}

	private ToolBarManager(JToolBar toolBar, boolean compact, ItemBuilder itemBuilder)
	{
		if(toolBar == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		if(itemBuilder == null) throw new IllegalArgumentException ("Argument 2 for @NotNull parameter must not be null");
		EdtRunner.assertEdt();
		this.toolBar = toolBar;
		this.compactLayout = compact;
		this.itemBuilder = itemBuilder;

		LayoutManager layoutManager = toolBar.getLayout();
		// Once removed, the layout manager no longer receives the tool bar's property changes.
		if(layoutManager instanceof PropertyChangeListener)
		{
			// detach the layout manager from the tool bar's property changes
			toolBar.removePropertyChangeListener((PropertyChangeListener) layoutManager);
		}

		initLayout();
	}

	public JComponent getToolBar()
	{
		return this.toolBar;
	}

	public void setStyle(ToolBarStyle style)
	{
		setItemBuilder(style);
	}

	public void setItemBuilder(ItemBuilder itemBuilder)
	{
		if(itemBuilder == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		this.itemBuilder = itemBuilder;
	}

	public JComponent add(Action3 action)
	{
		return addItem(action);
	}

	public JComponent addItem(Action3 action)
	{
		if(action == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		EdtRunner.assertEdt();
		// An action with an icon must carry a tooltip.
		if(action.getIcon() != null)
			Assertions.check(action.getTooltip(), "tooltip expected");
		// For example, addItem(A), setGlue(false), addItem(B) gives A, separator, B; a
		// setGlue(false) before the first item adds nothing, since hasItems is still false.
		if(needsSeparator)
		{
			if(hasItems)
			{
				Assertions.check(Boolean.valueOf(!glueAdded));
				JToolBar.Separator separator = new JToolBar.Separator(null);
				separator = (JToolBar.Separator) ComponentFactory3.attachComponent(separator, this.toolBar);
				addComponent(separator, false, false);
			}
			// The request is consumed even when no separator was added.
			needsSeparator = false;
		}
		JComponent item = this.itemBuilder.build(action, this.toolBar);
		addComponent(item, false, true);
		// An item after glue clears glueAdded, so a later setGlue(true) can add another glue.
		glueAdded = false;
		hasItems = true;
		return item;
	}

	public void setGlue(boolean glue)
	{
		if(glue)
		{
			// Repeated setGlue(true) calls add a single glue; clearing hasItems keeps a separator
			// from following the glue directly.
			if(!glueAdded)
			{
				addComponent(ComponentFactory3.addLabel(this.toolBar), true, false);
				glueAdded = true;
				hasItems = false;
			}
			needsSeparator = false;
		}
		else
		{
			// Right after glue a separator request is ignored: A, glue, setGlue(false), B gives A,
			// glue, B.
			if(!glueAdded)
				needsSeparator = true;
		}
	}

	public void reset()
	{
		this.toolBar.setLayout(new ToolBarLayout(this));
		this.toolBar.removeAll();
		initLayout();
	}

	private void initLayout()
	{
		this.layoutHelper = new GridBuilder(this.toolBar);
		if(this.compactLayout)
			this.layoutHelper.addRow();
		else
			this.layoutHelper.addFixedColumn();
		// Each restart gets a fresh group, which all action items placed after it share.
		this.gapState = new ItemGroup();
		this.needsSeparator = false;
		this.hasItems = false;
		this.glueAdded = false;
	}

	private void addComponent(JComponent component, boolean glue, boolean stretch)
	{
		// Only action items pass stretch; glue and separators never do.
		if(glue)
			Assertions.check(!stretch);

		int columnOrRow = 0;
		// Under the Windows look and feel, an extra fixed column or row goes before an action item
		// once the grid's last column index is above zero.
		if(!glue
				&& stretch
				&& CompareUtils2.equalsNullSafe(UIManager.getLookAndFeel().getName(), "Windows")
				&& this.layoutHelper.getLastColumn() > 0)
		{
			// extra gap between adjacent items for the Windows look and feel
			if(this.compactLayout)
				this.layoutHelper.addFixedColumnAt(1);
			else
				this.layoutHelper.addFixedRowAt(1);
		}

		int fixedColumnOrRow = 0;
		ItemGroup stretchGroup = null;
		// Compact mode uses row 0 with glue in a stretch column and items in fixed columns;
		// otherwise everything is in column 0 with a new row per component.
		if(this.compactLayout)
		{
			if(glue)
			{
				fixedColumnOrRow = this.layoutHelper.addStretchColumnAt(16);
			}
			else
			{
				// Only action items join the shared group; separators get fixed columns without a
				// group.
				if(stretch)
					stretchGroup = this.gapState;
				fixedColumnOrRow = this.layoutHelper.addFixedColumnInGroup(0, stretchGroup);
			}
		}
		else
		{
			if(glue)
				columnOrRow = this.layoutHelper.addStretchRow();
			else
				columnOrRow = this.layoutHelper.addRow();
		}
		this.layoutHelper.placeComponent(component, columnOrRow, fixedColumnOrRow);
	}

	private final JToolBar toolBar;
	private final boolean compactLayout;
	private ItemBuilder itemBuilder;
	private GridBuilder layoutHelper;
	private ItemGroup gapState;
	private boolean needsSeparator;
	private boolean hasItems;
	private boolean glueAdded;

}

package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * A layout of a two-way compare view. The expanded layout puts the side labels above both panes,
 * with each pane's overview strip on its outer side and the connection bar between the panes; both
 * panes grow alike.
 */
public abstract class PanelLayout {

	public static final PanelLayout expandedLayout = new PanelLayout("Expanded") {
		@Override
		public void layout(@NotNull DiffPanel panel, @NotNull JComponent parent) {
			GridLayoutManager grid = new GridLayoutManager(parent, true);
			grid.setAllowOverlap(true);
			parent.setLayout(grid);
			ItemGroup panes = new ItemGroup();
			// Columns: left strip, left pane, connection bar, right pane, right strip.
			grid.addColumn(0, Stretch.NO_STRETCH, null);
			grid.addColumn(0, Stretch.STRETCH_ON_RESIZE, panes);
			grid.addColumn(0, Stretch.NO_STRETCH, null);
			grid.addColumn(0, Stretch.STRETCH_ON_RESIZE, panes);
			grid.addColumn(0, Stretch.NO_STRETCH, null);
			// Rows: labels, gap, panes.
			grid.addRow(0, Stretch.NO_STRETCH, null);
			grid.addRow(LayoutDefaults.getInstance().getRowSpacing(), Stretch.NO_STRETCH, null);
			grid.addRow(0, Stretch.STRETCH_ON_RESIZE, null);
			place(panel.getLeftComponent(), 0, 1, grid);
			place(panel.getRightComponent(), 0, 3, grid);
			place(panel.getLeftScroll(), 2, 0, grid);
			place(panel.getLeftPane().getComponent(), 2, 1, grid);
			place(panel.getScrollSync(), 2, 2, grid);
			place(panel.getRightPane().getComponent(), 2, 3, grid);
			place(panel.getRightScroll(), 2, 4, grid);
		}
	};

	@NotNull
	private final String name;

	protected PanelLayout(@NotNull String name) {
		this.name = name;
	}

	/** Places the parts of the panel in the parent, which holds them all. */
	public abstract void layout(@NotNull DiffPanel panel, @NotNull JComponent parent);

	private static void place(@NotNull JComponent component, int row, int column, @NotNull GridLayoutManager grid) {
		grid.place(component, new GridConstraints(row, column, 1, 1, true, true, true, true));
	}

	@Override
	public String toString() {
		return name;
	}
}

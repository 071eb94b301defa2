package norterex;

import javax.swing.JComponent;

/**
 * The merge and the right pane side by side; the left pane is hidden.
 */
final class GridLayoutStyle extends MergeLayout
{
  GridLayoutStyle(String label, int kind)
  {
    super(label, kind);
  }

  @Override
  public void apply(MergePanel panel, JComponent parent) {
    GridLayoutManager grid = new GridLayoutManager(parent, true);
    grid.setAllowOverlap(true);
    parent.setLayout(grid);
    ItemGroup inc = new ItemGroup();
    // Columns: third toolbar, third scroll, third toolbar side, connections, second scroll,
    // second toolbar; the merge pane is on the left like in the all layout.
    grid.addColumn(0, Stretch.NO_STRETCH, null);
    grid.addColumn(0, Stretch.STRETCH_ON_RESIZE, inc);
    grid.addColumn(0, Stretch.NO_STRETCH, null);
    grid.addColumn(0, Stretch.NO_STRETCH, null);
    grid.addColumn(0, Stretch.STRETCH_ON_RESIZE, inc);
    grid.addColumn(0, Stretch.NO_STRETCH, null);
    grid.addRow(0, Stretch.NO_STRETCH, null);
    grid.addRow(LayoutDefaults.getInstance().getRowGap(), Stretch.NO_STRETCH, null);
    grid.addRow(0, Stretch.STRETCH_ON_RESIZE, null);
    placeAt(panel.getThirdHeader(), 0, 1, grid);
    placeAt(panel.getThirdScroll(), 2, 1, grid);
    placeAt(panel.getThirdToolbar(), 2, 2, grid);
    placeAt(panel.getSecondConnections(), 2, 3, grid);
    placeAt(panel.getSecondHeader(), 0, 4, grid);
    placeAt(panel.getSecondScroll(), 2, 4, grid);
    placeAt(panel.getSecondToolbar(), 2, 5, grid);

    // The first pane's parts are not placed and are hidden. AllLayout shows them again.
    panel.getFirstHeader().setVisible(false);
    panel.getFirstToolbar().setVisible(false);
    panel.getFirstScroll().setVisible(false);
    panel.getFirstConnections().setVisible(false);
    panel.getSecondConnections().setVisible(true);
    panel.getSecondHeader().setVisible(true);
    panel.getSecondScroll().setVisible(true);
    panel.getSecondToolbar().setVisible(true);
  }
}

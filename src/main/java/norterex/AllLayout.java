/*
 * Builds the grid for the "All" choice: eight columns in one strip, a header row, a gap row and a
 * stretching content row, then shows the first and second sets of components. Row 2 holds, left to
 * right, the first toolbar, first scroll, first connections, third scroll, third toolbar, second
 * connections, second scroll and second toolbar.
 */
package norterex;

import javax.swing.JComponent;

final class AllLayout extends MergeLayout
{
  AllLayout(String label, int position)
  {
    super(label, position);
  }

  @Override
  public void apply(MergePanel panel, JComponent parent) {
    GridLayoutManager grid = new GridLayoutManager(parent, true);
    grid.setAllowOverlap(true);
    parent.setLayout(grid);
    ItemGroup inc = new ItemGroup();
    grid.addColumn(0, Stretch.NO_STRETCH, null);
    // Columns 1, 3 and 6 hold the three scroll panes; they stretch on resize and share one
    // ItemGroup.
    grid.addColumn(0, Stretch.STRETCH_ON_RESIZE, inc);
    grid.addColumn(0, Stretch.NO_STRETCH, null);
    grid.addColumn(0, Stretch.STRETCH_ON_RESIZE, inc);
    grid.addColumn(0, Stretch.NO_STRETCH, null);
    grid.addColumn(0, Stretch.NO_STRETCH, null);
    grid.addColumn(0, Stretch.STRETCH_ON_RESIZE, inc);
    grid.addColumn(0, Stretch.NO_STRETCH, null);
    grid.addRow(0, Stretch.NO_STRETCH, null);
    // Row 1 is only a gap; each header sits in row 0 above its scroll column.
    grid.addRow(LayoutDefaults.getInstance().getRowGap(), Stretch.NO_STRETCH, null);
    grid.addRow(0, Stretch.STRETCH_ON_RESIZE, null);
    placeAt(panel.getFirstHeader(), 0, 1, grid);
    placeAt(panel.getFirstToolbar(), 2, 0, grid);
    placeAt(panel.getFirstScroll(), 2, 1, grid);
    placeAt(panel.getFirstConnections(), 2, 2, grid);
    placeAt(panel.getThirdHeader(), 0, 3, grid);
    placeAt(panel.getThirdScroll(), 2, 3, grid);
    placeAt(panel.getThirdToolbar(), 2, 4, grid);
    placeAt(panel.getSecondConnections(), 2, 5, grid);
    placeAt(panel.getSecondHeader(), 0, 6, grid);
    placeAt(panel.getSecondScroll(), 2, 6, grid);
    placeAt(panel.getSecondToolbar(), 2, 7, grid);

    // LeftMergeLayout hides the second set, so switching back to this layout has to show it again.
    panel.getFirstHeader().setVisible(true);
    panel.getFirstToolbar().setVisible(true);
    panel.getFirstScroll().setVisible(true);
    panel.getFirstConnections().setVisible(true);
    panel.getSecondConnections().setVisible(true);
    panel.getSecondHeader().setVisible(true);
    panel.getSecondScroll().setVisible(true);
    panel.getSecondToolbar().setVisible(true);
  }
}

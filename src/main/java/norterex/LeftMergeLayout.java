/*
 * Lays out the first and third panes side by side with one connection panel between them, and
 * hides the second pane's header, toolbar, scroll and connections.
 */
package norterex;

import javax.swing.JComponent;

final class LeftMergeLayout extends MergeLayout
{
  LeftMergeLayout(String label, int kind)
  {
    super(label, kind);
  }

  @Override
  public void apply(MergePanel panel, JComponent parent) {
    GridLayoutManager grid = new GridLayoutManager(parent, true);
    grid.setAllowOverlap(true);
    parent.setLayout(grid);
    ItemGroup inc = new ItemGroup();
    grid.addColumn(0, Stretch.NO_STRETCH, null);
    // Columns 1 and 3 hold the two scroll panes, stretch on resize and share one ItemGroup;
    // columns 0 and 4 hold the toolbars.
    grid.addColumn(0, Stretch.STRETCH_ON_RESIZE, inc);
    grid.addColumn(0, Stretch.NO_STRETCH, null);
    grid.addColumn(0, Stretch.STRETCH_ON_RESIZE, inc);
    grid.addColumn(0, Stretch.NO_STRETCH, null);
    grid.addRow(0, Stretch.NO_STRETCH, null);
    grid.addRow(LayoutDefaults.getInstance().getRowGap(), Stretch.NO_STRETCH, null);
    grid.addRow(0, Stretch.STRETCH_ON_RESIZE, null);
    // Row 0 holds the headers over their scroll columns; row 2, which stretches, holds the
    // toolbars, scrolls and connections.
    placeAt(panel.getFirstHeader(), 0, 1, grid);
    placeAt(panel.getFirstToolbar(), 2, 0, grid);
    placeAt(panel.getFirstScroll(), 2, 1, grid);
    placeAt(panel.getFirstConnections(), 2, 2, grid);
    placeAt(panel.getThirdHeader(), 0, 3, grid);
    placeAt(panel.getThirdScroll(), 2, 3, grid);
    placeAt(panel.getThirdToolbar(), 2, 4, grid);

    panel.getFirstHeader().setVisible(true);
    panel.getFirstToolbar().setVisible(true);
    panel.getFirstScroll().setVisible(true);
    panel.getFirstConnections().setVisible(true);
    // The second set gets no cell in this grid and is hidden.
    panel.getSecondConnections().setVisible(false);
    panel.getSecondHeader().setVisible(false);
    panel.getSecondScroll().setVisible(false);
    panel.getSecondToolbar().setVisible(false);
  }
}

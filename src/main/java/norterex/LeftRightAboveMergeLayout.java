/*
 * Puts the first and second panes side by side in an upper band and the third pane below them at
 * the band's width, with gap rows and a gap column between. Both connection panels are hidden,
 * since this grid gives them no cell.
 */
package norterex;

import javax.swing.JComponent;

final class LeftRightAboveMergeLayout extends MergeLayout
{
  LeftRightAboveMergeLayout(String label, int kind)
  {
    super(label, kind);
  }

  @Override
  public void apply(MergePanel panel, JComponent parent) {
    GridLayoutManager grid = new GridLayoutManager(parent, true);
    grid.setAllowOverlap(true);
    parent.setLayout(grid);
    ItemGroup inc = new ItemGroup();
    ItemGroup vinc = new ItemGroup();
    grid.addColumn(0, Stretch.NO_STRETCH, null);
    grid.addColumn(0, Stretch.STRETCH_ON_RESIZE, inc);
    grid.addColumn(LayoutDefaults.getInstance().getColumnGap(), Stretch.NO_STRETCH, null);
    grid.addColumn(0, Stretch.STRETCH_ON_RESIZE, inc);
    grid.addColumn(0, Stretch.NO_STRETCH, null);
    grid.addRow(0, Stretch.NO_STRETCH, null);
    grid.addRow(LayoutDefaults.getInstance().getRowGap(), Stretch.NO_STRETCH, null);
    // Rows 2 and 6 are the content rows; both stretch on resize and share the ItemGroup vinc,
    // while rows 1, 3 and 5 are gaps.
    grid.addRow(0, Stretch.STRETCH_ON_RESIZE, vinc);
    grid.addRow(LayoutDefaults.getInstance().getRowGap(), Stretch.NO_STRETCH, null);
    grid.addRow(0, Stretch.NO_STRETCH, null);
    grid.addRow(LayoutDefaults.getInstance().getRowGap(), Stretch.NO_STRETCH, null);
    grid.addRow(0, Stretch.STRETCH_ON_RESIZE, vinc);
    placeAt(panel.getFirstHeader(), 0, 1, grid);
    placeAt(panel.getFirstToolbar(), 2, 0, grid);
    placeAt(panel.getFirstScroll(), 2, 1, grid);
    placeAt(panel.getSecondHeader(), 0, 3, grid);
    placeAt(panel.getSecondScroll(), 2, 3, grid);
    placeAt(panel.getSecondToolbar(), 2, 4, grid);
    // The span of 3 covers columns 1 to 3, the first scroll, the column gap and the second scroll,
    // so the third header and scroll line up under the whole upper band.
    placeAt(panel.getThirdHeader(), 4, 1, 3, grid);
    placeAt(panel.getThirdScroll(), 6, 1, 3, grid);
    placeAt(panel.getThirdToolbar(), 6, 4, grid);

    panel.getFirstHeader().setVisible(true);
    panel.getFirstToolbar().setVisible(true);
    panel.getFirstScroll().setVisible(true);
    panel.getFirstConnections().setVisible(false);
    panel.getSecondConnections().setVisible(false);
    panel.getSecondHeader().setVisible(true);
    panel.getSecondScroll().setVisible(true);
    panel.getSecondToolbar().setVisible(true);
  }
}

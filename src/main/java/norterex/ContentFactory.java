/*
 * Builds a sheet's visible content. The given container goes into a new panel, and the owner's
 * dialog buttons are placed in a stretch row and a stretch column added to that panel's grid.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class ContentFactory implements Wrapper<Container, JComponent>
{
  final SheetController owner;

  ContentFactory(SheetController owner)
  {
    this.owner = owner;
  }

  @NotNull
  public JComponent wrap(@NotNull Container contentContainer)
  {
    JComponent panel = ComponentFactory3.addPanel(contentContainer);
    JComponent buttons = owner.dialog.createButtons(true, panel);
    GridBuilder builder = new GridBuilder(panel);
    // The row and column are created inline, so the buttons always land in fresh grid cells after
    // any existing ones.
    builder.placeComponentFlags(buttons, builder.addStretchRow(), builder.addStretchColumn(), false, true, false, true);
    return panel;
  }
}

/*
 * Static helpers for drag-and-drop wiring. They install transfer handlers with dragging enabled on
 * tables and trees, and add a focus-on-press mouse listener. They also fetch a drag event's
 * transferable through reflection instead of a direct call.
 */
package norterex;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;

import javax.swing.JComponent;

public final class DragDropUtil
{
  public static Transferable getTransferable(DropTargetDragEvent event)
  {
    // Looked up by name at run time; the cast fails if the invoked method returns something other
    // than a Transferable.
    return (Transferable) ReflectionUtils.invoke(event, "getTransferable", null);
  }

  public static void installCopyHandler(DataTable table)
  {
    table.setTransferHandler(new CopyTransferHandler());
    table.setDragEnabled(true);
  }

  public static void installOwnHandler(TreeView dragDropState)
  {
    dragDropState.setTransferHandler(new CopyOnlyTransferHandler());
    dragDropState.setDragEnabled(true);
  }

  public static void addDragListener(JComponent component)
  {
    component.addMouseListener(new FocusOnPressListener(component));
  }
}

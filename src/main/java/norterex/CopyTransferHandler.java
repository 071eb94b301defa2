/*
 * Transfer handler that reports MOVE as its source action but starts no drag, because exportAsDrag
 * is overridden to do nothing.
 */
package norterex;

import java.awt.event.InputEvent;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

final class CopyTransferHandler extends TransferHandler
{
  @Override
  public void exportAsDrag(JComponent comp, InputEvent e, int action)
  {
  }

  @Override
  public int getSourceActions(JComponent c)
  {
    return MOVE;
  }
}

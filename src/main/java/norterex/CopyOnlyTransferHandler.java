package norterex;

import java.awt.event.InputEvent;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Transfer handler which disables drag export and reports move as its only source action.
 */

final class CopyOnlyTransferHandler extends TransferHandler
{
	/**
	 * {@inheritdoc}
	 */

	@Override
	public void exportAsDrag( JComponent component, InputEvent event, int action )
	{
	}

	/**
	 * {@inheritdoc}
	 */

	@Override
	public int getSourceActions( JComponent component )
	{
		// Drag export is a no-op above, so no drag can start even though MOVE is reported.
		return MOVE;
	}
}

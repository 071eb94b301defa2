/*
 * Moves keyboard focus to the given component whenever the mouse is pressed on whatever this
 * listener is registered with.
 */
package norterex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

final class FocusOnPressListener extends MouseAdapter
{
	final JComponent component;

	FocusOnPressListener( JComponent component )
	{
		this.component = component;
	}

	@Override
	public void mousePressed( MouseEvent event )
	{
		component.requestFocusInWindow();
	}
}

package norterex;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JToggleButton;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

public final class ToolbarToggleButton extends JToggleButton {

	Action3 action;
	private Point pressPoint;
	private JToolTip toolTip;

	/**
	 * Creates a new toggle button.
	 * @param parent the container to add this button to
	 */
	public ToolbarToggleButton(Container parent) {
		ComponentFactory3.attachComponent(this, parent);
		// Clicking the button leaves keyboard focus where it was.
		setFocusable(false);
		setRequestFocusEnabled(false);
		setRolloverEnabled(true);
		// Delivers mouse events to processMouseEvent even when no mouse listener is registered.
		super.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	@Override
	public Cursor getCursor() {
		if (!isEnabled()) return super.getCursor();
		return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	}

	@Override
	protected synchronized void processMouseEvent(MouseEvent ev) {
		switch (ev.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				pressPoint = null;
				if (isEnabled()) {
					// A press on a disabled button records nothing.
					pressPoint = ev.getPoint();
				}
				break;
			case MouseEvent.MOUSE_RELEASED:
				// Uses the button's own coordinates, matching ev.getPoint().
				Rectangle bounds = new Rectangle(getSize());
				if (isEnabled() && bounds.contains(ev.getPoint())) {
					if (pressPoint != null) { // only when pressed down previously
						fireClick(ev);
					}
				}
				break;
		}
		// Swing's own toggle and rollover handling still runs.
		super.processMouseEvent(ev);
	}

	/**
	 * Returns the location of the tooltip to display.
	 * @param ev of the mouse
	 * @return position
	 */
	@Override
	public Point getToolTipLocation(MouseEvent ev) {
		// Horizontally centered, 8 pixels below the bottom edge.
		return new Point(getWidth() / 2, getHeight() + 8);
	}

	/**
	 * Registers a new tip text at this button.
	 * If the tooltip is visible it gets directly updated; otherwise
	 * the new text is shown the next time the tooltip appears.
	 * @param toolTipText the new tooltip text
	 */
	@Override
	public void setToolTipText(String toolTipText) {
		super.setToolTipText(toolTipText);

		if (toolTip != null && toolTip.isVisible() && toolTip.isValid()) {
			toolTip.setTipText(toolTipText);
			toolTip.setSize(toolTip.getPreferredSize());
		}
	}

	/**
	 * Creates the tooltip.
	 * @return tooltip
	 */
	@Override
	public JToolTip createToolTip() {
		// Kept so that setToolTipText can update a visible tooltip.
		toolTip = super.createToolTip();
		return toolTip;
	}

	/**
	 * Associates an action to this button.
	 * The action is performed when the button is clicked.
	 * @param action the action to bind this button to
	 */
	@Override
	public void setAction(Action action) {
		// Any Action that is not an Action3 fails with ClassCastException. super.setAction is not
		// called.
		this.action = (Action3) action;
	}

	private void fireClick(MouseEvent ev) {
		if (action != null) {
			ActionEvent actionEvent = new ActionEvent(ev.getSource(),
				ActionEvent.ACTION_PERFORMED, "mouse clicked",
				ev.getModifiers());
			// The action runs later on the event queue, after this mouse event is fully processed.
			SwingUtilities.invokeLater(new ToggleActionRunner(this, actionEvent));
		}
	}
}

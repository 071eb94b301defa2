/*
 * Carries a saved click event to a toolbar button's bound action when the event queue later runs
 * it.
 */
package norterex;

import java.awt.event.ActionEvent;

class ButtonActionRunner implements Runnable {
	final ActionEvent event;
	final ToolbarButton button;
	
	ButtonActionRunner(ToolbarButton button, ActionEvent event) {
		this.button = button;
		this.event = event;
	}

	public void run() {
		button.action.actionPerformed(event);
	}
}

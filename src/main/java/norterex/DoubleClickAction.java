/*
 * Runs the host log panel's default action when this action fires, but only while that default
 * action is enabled.
 */
package norterex;

class DoubleClickAction extends Action3 {

	final RebaseDialog owner;

	DoubleClickAction(RebaseDialog rebasedialog, String s) {
		super(s);
		owner = rebasedialog;
	}

	@Override
	public void perform() {
		Action3 action2 = ((RebaseLogPanel) owner.getHost()).getActionMap().getDefaultAction();
		if (action2.isEnabled()) {
			action2.actionPerformed();
		}
	}
}

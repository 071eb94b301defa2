package norterex;

/**
 * Forwards a graph double-click to the host's default action, only while it is enabled.
 */
class DoubleClickAction extends Action2 {

	final RebaseDialog owner;

	DoubleClickAction(RebaseDialog rebasedialog, String s) {
		super(s);
		owner = rebasedialog;
	}

	@Override
	public void doAction() {
		Action2 action2 = ((RebaseLogPanel) owner.getHost()).getActionMap().getDefaultAction();
		if (action2.isEnabled()) {
			action2.doAction();
		}
	}
}

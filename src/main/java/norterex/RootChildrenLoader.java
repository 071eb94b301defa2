/*
 * Action bound to a RootNode: it is enabled only when the base check passes and
 * getActiveNodes(true) is not empty, and performing it calls reload(true).
 */
package norterex;

class RootChildrenLoader extends Action3 {

	final RootNode root;

	RootChildrenLoader(RootNode root) {
		this.root = root;
	}

	@Override
	protected boolean isEnabled() {
		return super.isEnabled() && root.getActiveNodes(true).size() > 0;
	}

	@Override
	public void perform() {
		root.reload(true);
	}
}

package norterex;

/**
 * Keeps a project window up to date with the project list: a renamed project changes the title,
 * and the switch menu lists the projects as they are.
 */
final class SelectionHandler implements SelectionListener {

	private final ProjectFrame frame;

	SelectionHandler(ProjectFrame frame) {
		this.frame = frame;
	}

	public void refresh() {
		EdtRunner.runOnEdt(new Runnable() {
			public void run() {
				frame.onActive();
				frame.projectSwitchMenu.updateState();
			}
		});
	}
}

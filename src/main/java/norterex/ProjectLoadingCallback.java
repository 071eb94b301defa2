package norterex;

/**
 * Shows in the project window's status bar that a background load of its project runs.
 */
final class ProjectLoadingCallback implements LoadingCallback {
	private final ProjectFrame frame;

	ProjectLoadingCallback(ProjectFrame frame) {
		this.frame = frame;
	}

	public void startLoading() {
		EdtRunner.assertOnEdt();
		frame.statusPanel.setBusy(true);
		frame.statusPanel.setStatusText("Loading...");
	}

	public void finishLoading() {
		EdtRunner.assertOnEdt();
		frame.statusPanel.setStatusText("");
		frame.statusPanel.setBusy(false);
	}
}

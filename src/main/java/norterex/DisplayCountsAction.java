package norterex;

/**
 * Shows in the project window's status bar how many files, or else how many directories, are
 * selected, each time the selection changes.
 */
final class DisplayCountsAction implements SelectionListener {
	private final ProjectFrame frame;

	DisplayCountsAction(ProjectFrame frame) {
		this.frame = frame;
	}

	@Override
	public void refresh() {
		final ChangesModel model = frame.changesModel;
		if (model == null) {
			return;
		}
		final int files = model.getFileSelection().getFiles().size();
		final int directories = files > 0 ? 0 : model.getDirectorySelection().getSelectedDirectories().size();
		frame.statusPanel.showCounts(directories, files);
	}
}

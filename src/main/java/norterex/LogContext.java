package norterex;

/**
 * Gives commit list dialogs date settings, preferences, the shared graph cache and window state.
 */
public interface LogContext extends CommitViewFactory {

	DateFormatProvider getDateSettings();

	RepoSource getPreferences();

	LogGraphCache getGraphCache();

	Attributes getRefTools();

	WindowState getModel();

	/**
	 * The commit table settings of the repository.
	 */
	default CommitView createCommitView(PathResolver2 repository) {
		return createView(repository);
	}

	/**
	 * The column layout commit tables start from when none is stored: none, so each table shows
	 * its own default columns.
	 */
	default TableUiSettings getColorScheme() {
		return new TableUiSettings();
	}
}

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
}

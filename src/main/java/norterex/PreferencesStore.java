package norterex;

/**
 * The stored find and replace options of the editors.
 */
public interface PreferencesStore {

	/** The number of entries the search and replace histories keep. */
	int HISTORY_SIZE = 20;

	/** The search and replace texts with their histories and flags. */
	Options getOptions();

	/** Passed along with each search or replace text stored in the options: the history size. */
	default int getEditFlags() {
		return HISTORY_SIZE;
	}
}

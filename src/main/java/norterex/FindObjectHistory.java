package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Stores the pattern history and the regular expressions flag as settings.
 */
public class FindObjectHistory implements Settings3 {
	/**
	 * Creates the configuration for textual history.
	 *
	 * @return the created settings descriptor, never null
	 */
	public static SettingsDescriptor createConfiguration() {
		// The history is registered under the key "FindObjectConfiguration", with
		// FindObjectHistoryFactory supplying the instances.
		final SettingsRegistry registry = new SettingsRegistry();
		registry.register("FindObjectConfiguration", FindObjectHistory.class, new FindObjectHistoryFactory());
		return registry;
	}

	/**
	 * List of saved patterns.
	 */
	private final List patterns = new ArrayList();

	/**
	 * Flag indicating that the regular expressions flag is enabled.
	 */
	private boolean regularExpressions;

	/**
	 * Returns the saved patterns.
	 *
	 * @return the list of saved pattern objects, never null
	 */
	public List getPatterns() {
		// Callers get a read-only view, so every change goes through addPattern or removePattern
		// and the 10-entry limit holds.
		return Collections.unmodifiableList(patterns);
	}

	/**
	 * Returns whether the regular expressions mode is active.
	 *
	 * @return true if the regular expressions mode is active, false otherwise
	 */
	public boolean isRegularExpressions() {
		return regularExpressions;
	}

	/**
	 * Sets the state of the regular expressions mode.
	 *
	 * @param regularExpressions flag indicating that the regular expressions mode should be active
	 */
	public void setRegularExpressions(final boolean regularExpressions) {
		this.regularExpressions = regularExpressions;
	}

	/**
	 * Adds the specified pattern to the history and makes sure that the history does not contain more than 10
	 * patterns.
	 *
	 * @param pattern the pattern to add, must not be null
	 */
	public void addPattern(final String pattern) {
		// Removing first keeps each pattern at most once, so re-adding moves it to the front: [a,
		// b, c] plus b gives [b, a, c].
		removePattern(pattern);
		patterns.add(0, pattern);
		// Entries are dropped from the end, so the oldest patterns go once the list exceeds 10.
		while (patterns.size() > 10) {
			patterns.remove(patterns.size() - 1);
		}
	}

	/**
	 * Removes the specified pattern from the saved list.
	 *
	 * @param pattern the pattern to remove, must not be null
	 */
	public void removePattern(final String pattern) {
		// List.remove drops only the first match, so the loop repeats until no copy is left,
		// including duplicates read from settings.
		while (patterns.remove(pattern)) {
			// nothing to do
		}
	}

	@Override
	public void writeSettings(@NotNull final SettingsWriter writer) throws PropertyException {
		writer.writeList("patterns", patterns);
		writer.writeBoolean("regularExpressions", regularExpressions);
	}

	@Override
	public void readSettings(@NotNull final SettingsReader reader) throws PropertyException {
		reader.readList("patterns", patterns);
		regularExpressions = reader.readBoolean("regularExpressions", regularExpressions);
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The pull choices remembered for a project; it keeps its place in the stored project settings.
 */
public final class PullSettings implements PullOptions, Settings3 {

	public void writeSettings(@NotNull SettingsWriter writer) {
	}

	public void readSettings(@NotNull SettingsReader reader) {
	}
}

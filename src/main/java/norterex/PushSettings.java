/*
 * Holds one remembered push choice, whether to push only the current branch. It defaults to true
 * and is stored under the key currentBranchOnly.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The push choices remembered for a project: push the current branch only.
 */
public final class PushSettings implements RefTrackingSettings, Settings3 {

	private boolean currentBranchOnly = true;

	public boolean isEnabled() {
		return currentBranchOnly;
	}

	public void setEnabled(boolean enabled) {
		this.currentBranchOnly = enabled;
	}

	public void writeSettings(@NotNull SettingsWriter writer) {
		writer.writeBoolean("currentBranchOnly", currentBranchOnly);
	}

	public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
		// The current field value serves as the default when the stored value is absent.
		currentBranchOnly = reader.readBoolean("currentBranchOnly", currentBranchOnly);
	}
}

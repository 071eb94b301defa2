/*
 * Persisted flags deciding whether to suggest removing missing files (default true) and adding
 * untracked files (default false). CommitOptionsPanel edits them.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Options whether to suggest removing missing files and adding untracked files.
 */
public final class StatusFilter implements Settings3 {
    
    private boolean showMissing = true;
    private boolean showUntracked;

    public boolean getShowMissing() {
        return showMissing;
    }

    public void setShowMissing(boolean showMissing) {
        this.showMissing = showMissing;
    }

    public boolean getShowUntracked() {
        return this.showUntracked;
    }

    public void setShowUntracked(boolean showUntracked) {
        this.showUntracked = showUntracked;
    }

    /**
     * Keys "missing" and "untracked" must match those used in readSettings.
     */
    public void writeSettings(@NotNull SettingsWriter settingsWriter) {
        settingsWriter.writeBoolean("missing", showMissing);
        settingsWriter.writeBoolean("untracked", showUntracked);
    }

    /**
     * The current field values are passed as fallbacks to readBoolean, so defaults or earlier
     * values apply when the reader falls back.
     */
    public void readSettings(@NotNull SettingsReader settingsReader) throws PropertyException {
        showMissing = settingsReader.readBoolean("missing", showMissing);
        showUntracked = settingsReader.readBoolean("untracked", showUntracked);
    }
}

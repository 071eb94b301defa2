package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The window state a project keeps between sessions: the layout of its files table.
 */
public final class ProjectUiSettings implements Settings3 {
	private TableUiSettings filesTable;

	public ProjectUiSettings() {
	}

	@NotNull
	public TableUiSettings getFilesTable() {
		if (this.filesTable == null)
			this.filesTable = new TableUiSettings();
		return this.filesTable;
	}

	public void writeSettings(@NotNull SettingsWriter writer) throws SettingsException {
		writer.writeObject("filesTable", this.filesTable);
	}

	public void readSettings(@NotNull SettingsReader reader) throws SettingsException {
		this.filesTable = (TableUiSettings) reader.readObject("filesTable", this.filesTable);
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The arrangement of the docked frames in one perspective, as the docking manager saved it
 * (Base64 text); null until it was saved once.
 */
public final class DockingLayout implements Settings3 {

	private String name;
	private String rawData;

	public DockingLayout() {
	}

	public DockingLayout(@NotNull String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Nullable
	public String getRawData() {
		return rawData;
	}

	public void setRawData(@Nullable String rawData) {
		this.rawData = rawData;
	}

	public void writeSettings(@NotNull SettingsWriter writer) {
		writer.writeString("name", name);
		writer.writeString("data", rawData);
	}

	public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
		name = reader.readString("name", name);
		rawData = reader.readString("data", rawData);
	}
}

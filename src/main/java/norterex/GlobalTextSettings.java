/*
 * Groups the font, color and text-action settings into one persistable settings object. Each
 * getter creates its part on first use, so callers never receive null. writeSettings, however,
 * writes the fields as they stand, and these can be null if they were never requested or were read
 * as null. readSettings replaces all three from the keys font, colors and actions. createRegistry
 * maps four type names to their classes and to factories that each build a new instance.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class GlobalTextSettings implements Settings3 {

	/**
	 * Each entry pairs a name string with a class and the factory that creates a new instance of
	 * that class.
	 */
	public static SettingsDescriptor createRegistry() {
		SettingsRegistry registry = new SettingsRegistry();
		registry.register("GlobalTextSettings", GlobalTextSettings.class, new GlobalTextSettingsFactory());
		registry.register("FontSettings", FontSettings.class, new FontSettingsFactory());
		registry.register("ColorSettings", MergeColorSettings.class, new ColorSettingsFactory());
		registry.register("TextActionSettings", SmartEditSettings.class, new TextActionSettingsFactory());
		return registry;
	}

	private FontSettings fontSettings;
	private MergeColorSettings colorSettings;
	private SmartEditSettings actionSettings;

	@NotNull
	public FontSettings getFontSettings() {
		if (this.fontSettings == null) {
			this.fontSettings = new FontSettings();
		}
		FontSettings settings = this.fontSettings;
		if (settings == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return settings;
		}
	}

	@NotNull
	public MergeColorSettings getColorSettings() {
		if (this.colorSettings == null) {
			this.colorSettings = new MergeColorSettings();
		}
		MergeColorSettings settings = this.colorSettings;
		if (settings == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return settings;
		}
	}

	@NotNull
	public SmartEditSettings getActionSettings() {
		if (this.actionSettings == null) {
			this.actionSettings = new SmartEditSettings();
		}
		SmartEditSettings settings = this.actionSettings;
		if (settings == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return settings;
		}
	}

	public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
		if (writer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Writes the raw fields, not the getters, so a part never created is written as null.
			writer.write("font", this.fontSettings);
			writer.write("colors", this.colorSettings);
			writer.write("actions", this.actionSettings);
		}
	}

	public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
		if (reader == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Each read passes null as the default, and the result is cast to the field's type. A
			// stored value of another type fails with ClassCastException, while a null result is
			// rebuilt by the getter on the next access.
			this.fontSettings = (FontSettings)reader.read("font", (Settings3)null);
			this.colorSettings = (MergeColorSettings)reader.read("colors", (Settings3)null);
			this.actionSettings = (SmartEditSettings)reader.read("actions", (Settings3)null);
		}
	}
}

package norterex;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An external program files are opened with, for the file extensions it is set up for (a comma
 * separated list such as "txt, md").
 */
public final class Editor implements Settings3 {

	@Nullable
	private String extensions;
	@NotNull
	private final ExternalFileCompare program = new ExternalFileCompare();

	public Editor() {
	}

	@Nullable
	public String getExtensions() {
		return extensions;
	}

	public void setExtensions(@Nullable String extensions) {
		this.extensions = extensions;
	}

	@NotNull
	public ExternalFileCompare getProgram() {
		return program;
	}

	/** Whether the editor is set up for the extension (without dot, case ignored). */
	public boolean accepts(@NotNull String extension) {
		if (extensions == null) {
			return false;
		}
		for (String each : extensions.split(",")) {
			String trimmed = each.trim();
			if (trimmed.startsWith(".")) {
				trimmed = trimmed.substring(1);
			}
			if (trimmed.equalsIgnoreCase(extension) || "*".equals(trimmed)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The request that opens the file with the editor: its parameters get the file's path in
	 * ${file} and its encoding in ${encoding}.
	 */
	@NotNull
	public ExternalCompareRequest open(@NotNull final File file, @NotNull final String encoding, @NotNull final Attributes attributes, @NotNull final DialogOwner owner) {
		return new ExternalCompareRequest() {
			public void run() {
				Map params = new HashMap();
				FileCompareSettings.file.put(file.getAbsolutePath(), params);
				params.put("encoding", encoding);
				program.start(params, false, null, file.getParentFile(), owner, attributes);
			}
		};
	}

	public void writeSettings(@NotNull SettingsWriter writer) {
		writer.writeString("extensions", extensions);
		program.writeSettings(writer);
	}

	public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
		extensions = reader.readString("extensions", extensions);
		program.readSettings(reader);
	}
}

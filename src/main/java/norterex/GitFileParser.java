package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Reads .gitattributes files.
 */
public final class GitFileParser {

	private GitFileParser() {
	}

	/**
	 * The lines of the attributes file of directory path; blank lines and comments are left out.
	 */
	@NotNull
	public static AttributesFile parseAttributesFile(@NotNull String path, @NotNull byte[] content, @NotNull TextCodec codec) {
		final AttributesFile file = new AttributesFile(path);
		final String text = codec.decode(content);
		for (String line : text.split("\r?\n")) {
			final String trimmed = line.trim();
			if (trimmed.length() == 0 || trimmed.startsWith("#")) {
				continue;
			}
			file.addLine(new AttributeLine(trimmed));
		}
		return file;
	}
}

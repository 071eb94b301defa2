package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The lines of the .gitattributes file of one directory.
 */
public final class AttributesFile implements AttributeFile {

	@NotNull
	private final String path;
	private final List<AttributeLine> lines = new ArrayList<AttributeLine>();

	public AttributesFile(@NotNull String path) {
		this.path = PathUtils.normalize(path);
	}

	@NotNull
	public String getPath() {
		return path;
	}

	/** The lines themselves, so a caller may change them. */
	@NotNull
	public List<AttributeLine> getLines() {
		return lines;
	}

	public void addLine(@NotNull AttributeLine line) {
		lines.add(line);
	}

	/** The file as written to disk, one line per line. */
	@NotNull
	public String format() {
		final StringBuilder text = new StringBuilder();
		for (AttributeLine line : lines) {
			text.append(line).append('\n');
		}
		return text.toString();
	}

	@Override
	public String toString() {
		return path + "/.gitattributes";
	}
}

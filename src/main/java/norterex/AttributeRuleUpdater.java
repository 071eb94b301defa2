package norterex;

import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.attributes.Attribute;
import org.jetbrains.annotations.NotNull;

/**
 * Sets one attribute for one path: added to an AttributesFileCollector it writes a line for the
 * path into the attributes file of the path's directory.
 */
public final class AttributeRuleUpdater implements AttributeFile {

	@NotNull
	private final String filePath;
	@NotNull
	private final AttributeLine line;

	private AttributeRuleUpdater(@NotNull String filePath, @NotNull AttributeLine line) {
		this.filePath = filePath;
		this.line = line;
	}

	/** A rule "/name attribute" for the file at path (relative to the repository root). */
	@NotNull
	public static AttributeRuleUpdater create(@NotNull String path, @NotNull Attribute attribute) {
		final String normal = PathUtils.normalize(path);
		final int slash = normal.lastIndexOf('/');
		final String name = slash >= 0 ? normal.substring(slash + 1) : normal;
		return new AttributeRuleUpdater(normal, new AttributeLine("/" + name + " " + attribute));
	}

	/** The directory of the path. */
	@NotNull
	public String getPath() {
		return PathUtils.getParent(filePath);
	}

	@NotNull
	public String getFilePath() {
		return filePath;
	}

	@NotNull
	public AttributeLine getLine() {
		return line;
	}

	@NotNull
	public List<AttributeLine> getLines() {
		return Collections.singletonList(line);
	}
}

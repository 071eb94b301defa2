package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Pins attributes of one path: added to an AttributesFileCollector it writes the values the
 * named attributes have for the path as an explicit line of the path's directory, so they stay
 * with the file whatever other lines say.
 */
public final class AttributeFilter implements AttributeFile {

	@NotNull
	private final String filePath;
	@NotNull
	private final List<String> names;

	private AttributeFilter(@NotNull String filePath, @NotNull List<String> names) {
		this.filePath = filePath;
		this.names = names;
	}

	@NotNull
	public static AttributeFilter create(@NotNull String path, @NotNull Collection names) {
		List<String> list = new ArrayList<String>();
		for (Object name : names) {
			list.add((String) name);
		}
		return new AttributeFilter(PathUtils.normalize(path), list);
	}

	@NotNull
	public String getPath() {
		return PathUtils.getParent(filePath);
	}

	@NotNull
	public String getFilePath() {
		return filePath;
	}

	@NotNull
	public List<String> getNames() {
		return names;
	}

	@NotNull
	public List<AttributeLine> getLines() {
		return new ArrayList<AttributeLine>();
	}
}

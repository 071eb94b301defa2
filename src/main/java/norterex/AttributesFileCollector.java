package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.attributes.AttributeValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The attribute files of a tree being edited, in the order they were added. Adding a rule
 * updater or filter changes the file of its directory; adding a collector reads the values in
 * force for its path.
 */
public final class AttributesFileCollector {

	private final List<AttributeFile> files = new ArrayList<AttributeFile>();

	/** The files themselves, so a caller may remove one. */
	@NotNull
	public List<AttributeFile> getFiles() {
		return files;
	}

	public void addFile(@NotNull AttributesFile file) {
		files.add(file);
	}

	/** Sets the rule's attribute in the line for its path, in the file of its directory. */
	public void addFile(@NotNull AttributeRuleUpdater updater) {
		final AttributesFile file = fileFor(updater.getPath());
		final AttributeLine rule = updater.getLine();
		final List<AttributeLine> lines = file.getLines();
		for (int i = 0; i < lines.size(); i++) {
			if (lines.get(i).getPattern().equals(rule.getPattern())) {
				AttributeLine line = lines.get(i);
				for (String name : rule.getAttributes().keySet()) {
					line = line.with(name, rule.getAttributes().get(name));
				}
				lines.set(i, line);
				return;
			}
		}
		lines.add(rule);
	}

	/** Reads the text, eol and svneol values in force for the collector's path. */
	public void addFile(@NotNull TextAttributeCollector collector) {
		final String path = collector.getFilePath();
		collector.collect(valueFor(path, "text"), valueFor(path, "eol"), valueFor(path, "svneol"));
		files.add(collector);
	}

	/** Writes the values the filter's attributes have for its path as a line of its directory. */
	public void addFile(@NotNull AttributeFilter filter) {
		final String path = filter.getFilePath();
		final String name = path.substring(path.lastIndexOf('/') + 1);
		AttributeLine line = new AttributeLine("/" + name);
		for (String attribute : filter.getNames()) {
			line = line.with(attribute, valueFor(path, attribute));
		}
		for (java.util.Map.Entry<String, AttributeValue> entry : line.getAttributes().entrySet()) {
			addFile(AttributeRuleUpdater.create(path, new org.eclipse.jgit.attributes.Attribute(entry.getKey(), entry.getValue())));
		}
	}

	/** Removes the attribute files of the directory. */
	public void removeFile(@NotNull String path) {
		final String normal = PathUtils.normalize(path);
		for (int i = files.size() - 1; i >= 0; i--) {
			if (files.get(i) instanceof AttributesFile && files.get(i).getPath().equals(normal)) {
				files.remove(i);
			}
		}
	}

	/** The attributes file of the directory; null when none was added. */
	@Nullable
	public AttributeFile getFile(@NotNull String path) {
		final String normal = PathUtils.normalize(path);
		for (int i = files.size() - 1; i >= 0; i--) {
			if (files.get(i) instanceof AttributesFile && files.get(i).getPath().equals(normal)) {
				return files.get(i);
			}
		}
		return null;
	}

	private AttributesFile fileFor(String directory) {
		final AttributeFile existing = getFile(directory);
		if (existing != null) {
			return (AttributesFile) existing;
		}
		final AttributesFile file = new AttributesFile(directory);
		files.add(file);
		return file;
	}

	/**
	 * The value of the attribute for a path: the files of its directory and its parents count,
	 * deeper directories over higher ones, later files and lines over earlier ones. Null when
	 * unspecified.
	 */
	@Nullable
	private AttributeValue valueFor(String path, String attribute) {
		AttributeValue value = null;
		int depth = -1;
		for (AttributeFile file : files) {
			final String dir = file.getPath();
			if (!PathUtils.matches(path, dir, false)) {
				continue;
			}
			final int fileDepth = dir.length() == 0 ? 0 : dir.split("/").length;
			final String relative = PathUtils.relativize(dir, path);
			for (AttributeLine line : file.getLines()) {
				if (line.has(attribute) && line.matches(relative) && fileDepth >= depth) {
					value = line.get(attribute);
					depth = fileDepth;
				}
			}
		}
		return value;
	}
}

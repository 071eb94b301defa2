package norterex;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * Translates between svn:ignore on a directory and the .gitignore file in it: a directory's
 * svn:ignore is made of the patterns of its .gitignore that apply to its own children, and a set
 * svn:ignore is written back as that directory's .gitignore when its attributes are updated.
 */
public class PropertyHandler extends AttributeHandler {

	private static final String IGNORE = "svn:ignore";
	private static final String IGNORE_FILE = ".gitignore";

	private final SvnGitRepository repository;
	/** Pending svn:ignore values by directory; null records a cleared property. */
	private final Map<String, SVNPropertyValue> pending = new HashMap<String, SVNPropertyValue>();
	private boolean enabled = true;

	public PropertyHandler(SvnGitRepository repository) {
		this.repository = repository;
	}

	public boolean handlesProperty(String name) {
		return IGNORE.equals(name);
	}

	/** Writes the pending svn:ignore of the directory as its .gitignore. */
	public void updateAttributes(TreeEditor ctx, String path) {
		if (!enabled || !pending.containsKey(path)) {
			return;
		}
		final SVNPropertyValue value = pending.remove(path);
		final String text = SVNPropertyValue.getPropertyAsString(value);
		ctx.setPath(IGNORE_FILE);
		if (text == null || text.trim().length() == 0) {
			ctx.putEntry(EntryHalf.EMPTY);
		} else {
			final StringBuilder content = new StringBuilder();
			for (String line : text.split("\r?\n")) {
				if (line.trim().length() > 0) {
					// svn:ignore patterns match the directory's own children only.
					content.append('/').append(line.trim()).append('\n');
				}
			}
			final TreeEntry entry = new TreeEntry(IGNORE_FILE, TreeEntryType.FILE);
			entry.setObjectId(repository.writeBlob(repository.getPathCache().encode(content.toString())));
			ctx.putEntry(entry);
		}
		ctx.setPath(null);
	}

	/** For a directory: svn:ignore from the patterns of its .gitignore. */
	public Map getProperties(TreeEditor ctx, String path) {
		final EntryHalf entry = ctx.getEntry();
		if (!enabled || !entry.getType().isDirectory()) {
			return Collections.EMPTY_MAP;
		}
		final TreeEditor dir = ctx.openSubtree();
		dir.setPath(IGNORE_FILE);
		final CommitId2 id = dir.getEntry().isMissing() ? null : dir.getEntry().getObjectId();
		dir.setPath(null);
		if (id == null) {
			return Collections.EMPTY_MAP;
		}
		final List<String> patterns = new ArrayList<String>();
		for (String line : repository.getPathCache().decode(repository.readBlob(id)).split("\r?\n")) {
			String pattern = line.trim();
			if (pattern.length() == 0 || pattern.startsWith("#") || pattern.startsWith("!")) {
				continue;
			}
			if (pattern.startsWith("/")) {
				pattern = pattern.substring(1);
			}
			if (pattern.endsWith("/")) {
				pattern = pattern.substring(0, pattern.length() - 1);
			}
			// Patterns for deeper paths have no svn:ignore form.
			if (pattern.length() > 0 && pattern.indexOf('/') < 0) {
				patterns.add(pattern);
			}
		}
		if (patterns.isEmpty()) {
			return Collections.EMPTY_MAP;
		}
		final StringBuilder value = new StringBuilder();
		for (String pattern : patterns) {
			value.append(pattern).append('\n');
		}
		return Collections.singletonMap(IGNORE, SVNPropertyValue.create(value.toString()));
	}

	public void onFileAdded(TreeEditor ctx, String path) {
	}

	public void setProperty(TreeEditor ctx, String path, String name, SVNPropertyValue value) {
		if (enabled && IGNORE.equals(name)) {
			pending.put(path, value);
		}
	}

	public void clearProperties(TreeEditor ctx, String path) {
		pending.remove(path);
	}

	public void addAttributes(TreeEditor ctx, String path) {
	}

	public void removeAttributes(TreeEditor ctx, String path) {
		pending.remove(path);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void forgetPath(TreeEditor ctx, String path) {
		pending.remove(path);
	}

	public InputStream convertStream(TreeEditor ctx, String path, InputStream stream) {
		return stream;
	}
}

/*
 * Produces the svn:externals property of directories from the .gitsvnextmodules file at the root
 * of the tree being edited. onFileAdded must see the root path first: it reads and parses the file
 * into entries, which getProperties later turns into a property value for each directory; the
 * other attribute hooks do nothing.
 */
package norterex;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * Gives each directory the svn:externals of the SVN submodules listed for it in the
 * .gitsvnextmodules file of the committed tree: one line "[-r REV] URL NAME" per submodule whose
 * parent it is.
 */
public class ExternalsHandler extends AttributeHandler {

	private static final String EXTERNALS = "svn:externals";

	private final SvnGitRepository repository;
	private final RemoteBranch remote;
	private final EntryContent branch;
	/** The submodules of the tree, read when its root is prepared. */
	private final List<SubmoduleEntry> entries = new ArrayList<SubmoduleEntry>();
	private boolean enabled = true;

	public ExternalsHandler(SvnGitRepository repository, RemoteBranch remote, EntryContent branch) {
		this.repository = repository;
		this.remote = remote;
		this.branch = branch;
	}

	public boolean handlesProperty(String name) {
		return EXTERNALS.equals(name);
	}

	public void updateAttributes(TreeEditor ctx, String path) {
	}

	public Map getProperties(TreeEditor ctx, String path) {
		final EntryHalf entry = ctx.getEntry();
		// A disabled handler, a file or a gitlink gets no property, even where entries exist.
		if (!enabled || !entry.getType().isDirectory() || entry.getType() == TreeEntryType.GITLINK) {
			return Collections.EMPTY_MAP;
		}
		final StringBuilder value = new StringBuilder();
		for (SubmoduleEntry external : entries) {
			final String directory = external.getDirectory();
			// A submodule lands only on its parent directory: one at lib/ext contributes to the
			// path lib.
			if (!PathUtils.getParent(directory).equals(path)) {
				continue;
			}
			// The parser stores -1 for HEAD or a missing revision, and then no -r option is
			// written; revision 42 gives "-r 42 " before the URL.
			if (external.getRevisionNumber() >= 0) {
				value.append("-r ").append(external.getRevisionNumber()).append(' ');
			}
			value.append(external.getUrlString());
			if (external.getRelativePath().length() > 0) {
				value.append('/').append(external.getRelativePath());
			}
			value.append(' ').append(external.getLocalName()).append('\n');
		}
		// No matching submodule yields an empty map rather than an empty property.
		if (value.length() == 0) {
			return Collections.EMPTY_MAP;
		}
		return Collections.singletonMap(EXTERNALS, SVNPropertyValue.create(value.toString()));
	}

	/** At the root of the tree: reads its .gitsvnextmodules. */
	public void onFileAdded(TreeEditor ctx, String path) {
		if (path.length() != 0) {
			return;
		}
		// Cleared so that a later root replaces the list instead of adding to it.
		entries.clear();
		// The editor points at the listing file only long enough to fetch its entry, and is set
		// back with null before parsing.
		ctx.setPath(ExternalsParser.FILE_NAME);
		final EntryHalf file = ctx.getEntry();
		ctx.setPath(null);
		if (file.isMissing() || file.getObjectId() == null) {
			return;
		}
		final ExternalsParser parser = new ExternalsParser();
		parser.parse(repository.readBlob(file.getObjectId()), repository.getPathCache());
		for (SubmoduleEntry external : parser) {
			entries.add(external);
		}
	}

	public void setProperty(TreeEditor ctx, String path, String name, SVNPropertyValue value) {
	}

	public void clearProperties(TreeEditor ctx, String path) {
	}

	public void addAttributes(TreeEditor ctx, String path) {
	}

	public void removeAttributes(TreeEditor ctx, String path) {
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void forgetPath(TreeEditor ctx, String path) {
	}

	public InputStream convertStream(TreeEditor ctx, String path, InputStream stream) {
		return stream;
	}
}

package norterex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheBuilder;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.diff.SVNDeltaProcessor;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

/**
 * Builds the Git tree of a branch at a fetched revision: starts from the tree of the revision the
 * server's changes are relative to, applies the files, deltas and properties the update editor
 * sends, and writes the new tree. svn:executable and svn:special become the executable and symlink
 * modes; svn:eol-style and svn:mime-type are kept per path for the attributes.
 */
public class EditSource extends BaseEditor {

	private static final String LINK_PREFIX = "link ";

	@NotNull
	private final SvnGitRepository repository;
	private boolean mergeInfoEnabled;

	private final TreeMap<String, ObjectId> files = new TreeMap<String, ObjectId>();
	private final Map<String, FileMode> modes = new HashMap<String, FileMode>();
	private final Map<String, byte[]> contents = new HashMap<String, byte[]>();
	private final Set<String> specials = new HashSet<String>();
	private final Map<String, Map<String, String>> textProperties = new HashMap<String, Map<String, String>>();
	private final Map<String, SVNDeltaProcessor> deltas = new HashMap<String, SVNDeltaProcessor>();
	private final Map<String, ByteArrayOutputStream> targets = new HashMap<String, ByteArrayOutputStream>();
	@Nullable
	private CommitId2 tree;

	public EditSource(@NotNull SvnGitRepository repository, boolean mergeInfoEnabled) {
		this.repository = repository;
		this.mergeInfoEnabled = mergeInfoEnabled;
	}

	/** Whether svn:mergeinfo adds merge parents. */
	public boolean isMergeInfoEnabled() {
		return mergeInfoEnabled;
	}

	public void setFlag(boolean mergeInfoEnabled) {
		this.mergeInfoEnabled = mergeInfoEnabled;
	}

	/** Starts a revision from the tree (null for an empty one). */
	public void start(@Nullable CommitId2 baseTree) {
		files.clear();
		modes.clear();
		contents.clear();
		specials.clear();
		textProperties.clear();
		deltas.clear();
		targets.clear();
		tree = null;
		if (baseTree == null) {
			return;
		}
		final Repository git = repository.getRepository();
		final TreeWalk walk = new TreeWalk(git);
		try {
			walk.addTree(baseTree.getObjectId());
			walk.setRecursive(true);
			while (walk.next()) {
				final String path = walk.getPathString();
				files.put(path, walk.getObjectId(0));
				modes.put(path, walk.getFileMode(0));
				if (walk.getFileMode(0) == FileMode.SYMLINK) {
					specials.add(path);
				}
			}
		} catch (IOException e) {
			throw new SvnRuntimeException("Can't read tree " + baseTree + ": " + e.getMessage());
		} finally {
			walk.release();
		}
	}

	/** The tree of the commit; null for null. */
	@Nullable
	public static CommitId2 treeOf(@NotNull SvnGitRepository repository, @Nullable CommitId2 commit) {
		if (commit == null) {
			return null;
		}
		final RevWalk walk = new RevWalk(repository.getRepository());
		try {
			return CommitId2.of(walk.parseCommit(commit.getObjectId()).getTree());
		} catch (IOException e) {
			throw new SvnRuntimeException("Can't read commit " + commit + ": " + e.getMessage());
		} finally {
			walk.release();
		}
	}

	@Override
	public void deleteEntry(String path, long revision) {
		final String prefix = PathUtils.normalize(path);
		for (Iterator<String> iterator = files.keySet().iterator(); iterator.hasNext();) {
			final String file = iterator.next();
			if (PathUtils.matches(file, prefix, true)) {
				iterator.remove();
				modes.remove(file);
				specials.remove(file);
				textProperties.remove(file);
			}
		}
	}

	@Override
	public void addFile(String path, String copyFromPath, long copyFromRevision) {
		final String file = PathUtils.normalize(path);
		deleteEntry(file, -1);
		modes.put(file, FileMode.REGULAR_FILE);
		contents.put(file, new byte[0]);
	}

	@Override
	public void changeFileProperty(String path, String name, SVNPropertyValue value) {
		final String file = PathUtils.normalize(path);
		final String text = value != null ? SVNPropertyValue.getPropertyAsString(value) : null;
		if (SVNProperty.EXECUTABLE.equals(name)) {
			if (!specials.contains(file)) {
				modes.put(file, text != null ? FileMode.EXECUTABLE_FILE : FileMode.REGULAR_FILE);
			}
		} else if (SVNProperty.SPECIAL.equals(name)) {
			if (text != null) {
				specials.add(file);
			} else {
				specials.remove(file);
				modes.put(file, FileMode.REGULAR_FILE);
			}
		} else if (SVNProperty.EOL_STYLE.equals(name) || SVNProperty.MIME_TYPE.equals(name)) {
			Map<String, String> properties = textProperties.get(file);
			if (properties == null) {
				properties = new HashMap<String, String>();
				textProperties.put(file, properties);
			}
			properties.put(name, text);
		}
	}

	@Override
	public void applyTextDelta(String path, String baseChecksum) {
		final String file = PathUtils.normalize(path);
		final SVNDeltaProcessor processor = new SVNDeltaProcessor();
		final ByteArrayOutputStream target = new ByteArrayOutputStream();
		processor.applyTextDelta(new ByteArrayInputStream(readBase(file)), target, false);
		deltas.put(file, processor);
		targets.put(file, target);
	}

	@Override
	public OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow) {
		try {
			return deltas.get(PathUtils.normalize(path)).textDeltaChunk(diffWindow);
		} catch (SVNException e) {
			throw new SvnRuntimeException(e);
		}
	}

	@Override
	public void textDeltaEnd(String path) {
		final String file = PathUtils.normalize(path);
		final SVNDeltaProcessor processor = deltas.remove(file);
		if (processor != null) {
			processor.textDeltaEnd();
			contents.put(file, targets.remove(file).toByteArray());
		}
	}

	@Override
	public void closeFile(String path, String textChecksum) {
		final String file = PathUtils.normalize(path);
		byte[] content = contents.remove(file);
		final boolean special = specials.contains(file);
		if (content == null && special && modes.get(file) != FileMode.SYMLINK && files.containsKey(file)) {
			// became a link by its property alone
			content = readBase(file);
		}
		if (content != null) {
			if (special && startsWith(content, LINK_PREFIX)) {
				final byte[] target = new byte[content.length - LINK_PREFIX.length()];
				System.arraycopy(content, LINK_PREFIX.length(), target, 0, target.length);
				content = target;
			}
			files.put(file, repository.writeBlob(content).getObjectId());
		}
		if (special) {
			modes.put(file, FileMode.SYMLINK);
		}
	}

	/** Writes the tree of the revision. */
	public void finish() {
		final DirCache index = DirCache.newInCore();
		final DirCacheBuilder builder = index.builder();
		for (Map.Entry<String, ObjectId> file : files.entrySet()) {
			final DirCacheEntry entry = new DirCacheEntry(file.getKey());
			final FileMode mode = modes.get(file.getKey());
			entry.setFileMode(mode != null ? mode : FileMode.REGULAR_FILE);
			entry.setObjectId(file.getValue());
			builder.add(entry);
		}
		builder.finish();
		final ObjectInserter inserter = repository.getRepository().newObjectInserter();
		try {
			tree = CommitId2.of(index.writeTree(inserter));
			inserter.flush();
		} catch (IOException e) {
			throw new SvnRuntimeException("Can't write tree: " + e.getMessage());
		} finally {
			inserter.release();
		}
	}

	/** The tree finish wrote. */
	@Nullable
	public CommitId2 getTree() {
		return tree;
	}

	/** The svn:eol-style and svn:mime-type values the revision set (null when deleted), by path. */
	@NotNull
	public Map<String, Map<String, String>> getTextProperties() {
		return textProperties;
	}

	private byte[] readBase(String file) {
		final ObjectId id = files.get(file);
		if (id == null) {
			final byte[] pending = contents.get(file);
			return pending != null ? pending : new byte[0];
		}
		byte[] bytes = repository.readBlob(CommitId2.of(id));
		if (specials.contains(file) && modes.get(file) == FileMode.SYMLINK) {
			// the server's base of a link is "link TARGET"
			final byte[] prefix = Constants.encode(LINK_PREFIX);
			final byte[] full = new byte[prefix.length + bytes.length];
			System.arraycopy(prefix, 0, full, 0, prefix.length);
			System.arraycopy(bytes, 0, full, prefix.length, bytes.length);
			bytes = full;
		}
		return bytes;
	}

	private static boolean startsWith(byte[] content, String prefix) {
		final byte[] bytes = Constants.encode(prefix);
		if (content.length < bytes.length) {
			return false;
		}
		for (int i = 0; i < bytes.length; i++) {
			if (content[i] != bytes[i]) {
				return false;
			}
		}
		return true;
	}
}

package norterex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheBuilder;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.util.RawParseUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.wc.SVNExternal;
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
	private static final String ATTRIBUTES_FILE = ".gitattributes";
	private static final String SUBMODULE = "submodule";
	/** The file svn:ignore is kept in. */
	static final String IGNORE_FILE = ".gitignore";

	@NotNull
	private final SvnGitRepository repository;
	private boolean mergeInfoEnabled;
	private boolean attributesEnabled = true;
	private boolean externalsEnabled = true;
	private boolean ignoresEnabled = true;
	/** svn:ignore values the revision set (null when deleted), by directory. */
	private final Map<String, String> ignores = new HashMap<String, String>();
	/** The directories open in the editor drive, innermost last ("" for the branch root). */
	private final List<String> openDirs = new ArrayList<String>();
	/** svn:externals values the revision set (null when deleted), by directory. */
	private final Map<String, String> externals = new HashMap<String, String>();
	@Nullable
	private SvnUrl branchUrl;
	@Nullable
	private SvnUrl rootUrl;
	/** Paths deleted in the revision, whose attribute lines go. */
	private final Set<String> deleted = new HashSet<String>();
	/** The paths the revision deleted, directories included, as the editor named them. */
	private final Set<String> deletedPaths = new HashSet<String>();

	private final TreeMap<String, ObjectId> files = new TreeMap<String, ObjectId>();
	private final Map<String, FileMode> modes = new HashMap<String, FileMode>();
	private final Map<String, byte[]> contents = new HashMap<String, byte[]>();
	private final Set<String> specials = new HashSet<String>();
	private final Map<String, Map<String, String>> textProperties = new HashMap<String, Map<String, String>>();
	private final Map<String, SVNDeltaProcessor> deltas = new HashMap<String, SVNDeltaProcessor>();
	private final Map<String, ByteArrayOutputStream> targets = new HashMap<String, ByteArrayOutputStream>();
	@Nullable
	private CommitId2 tree;
	/** The files the base's root .gitattributes gives "eol=crlf", read when first needed. */
	@Nullable
	private Set<String> crlfFiles;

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

	/** The URLs of the branch and of its repository root, which svn:externals are resolved against. */
	public void setUrls(@Nullable SvnUrl branchUrl, @Nullable SvnUrl rootUrl) {
		this.branchUrl = branchUrl;
		this.rootUrl = rootUrl;
	}

	/** Whether svn:ignore becomes the .gitignore of its directory. */
	public void setIgnoresEnabled(boolean ignoresEnabled) {
		this.ignoresEnabled = ignoresEnabled;
	}

	/** Whether svn:externals become entries of .gitsvnextmodules. */
	public void setExternalsEnabled(boolean externalsEnabled) {
		this.externalsEnabled = externalsEnabled;
	}

	/** Whether svn:eol-style and svn:mime-type become lines of the root .gitattributes. */
	public void setAttributesEnabled(boolean attributesEnabled) {
		this.attributesEnabled = attributesEnabled;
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
		deleted.clear();
		deletedPaths.clear();
		openDirs.clear();
		externals.clear();
		ignores.clear();
		tree = null;
		crlfFiles = null;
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
		deletedPaths.add(prefix);
		for (Iterator<String> iterator = files.keySet().iterator(); iterator.hasNext();) {
			final String file = iterator.next();
			if (PathUtils.matches(file, prefix, true)) {
				deleted.add(file);
				iterator.remove();
				modes.remove(file);
				specials.remove(file);
				textProperties.remove(file);
			}
		}
	}

	@Override
	public void openRoot(long revision) {
		openDirs.clear();
		openDirs.add("");
	}

	@Override
	public void addDir(String path, String copyFromPath, long copyFromRevision) {
		openDirs.add(PathUtils.normalize(path));
	}

	@Override
	public void openDir(String path, long revision) {
		openDirs.add(PathUtils.normalize(path));
	}

	@Override
	public void closeDir() {
		if (!openDirs.isEmpty()) {
			openDirs.remove(openDirs.size() - 1);
		}
	}

	/** svn:externals of a directory is kept for the .gitsvnextmodules file. */
	@Override
	public void changeDirProperty(String name, SVNPropertyValue value) {
		if (openDirs.isEmpty()) {
			return;
		}
		final String dir = openDirs.get(openDirs.size() - 1);
		if (SVNProperty.EXTERNALS.equals(name)) {
			externals.put(dir, value != null ? SVNPropertyValue.getPropertyAsString(value) : null);
		} else if (SVNProperty.IGNORE.equals(name)) {
			ignores.put(dir, value != null ? SVNPropertyValue.getPropertyAsString(value) : null);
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
				if (specials.contains(file) && modes.get(file) == FileMode.SYMLINK && !contents.containsKey(file)) {
					// the regular file keeps the link's "link TARGET" as its content
					contents.put(file, readBase(file));
				}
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
			if (!special && isCrlf(file, true)) {
				// Git keeps text with LF; the attribute's eol=crlf brings CRLF back in the working tree
				content = crlfToLf(content);
			}
			files.put(file, repository.writeBlob(content).getObjectId());
		}
		if (special) {
			modes.put(file, FileMode.SYMLINK);
		}
	}

	/** Writes the tree of the revision. */
	public void finish() {
		if (attributesEnabled) {
			updateAttributes();
		}
		if (externalsEnabled) {
			updateExternals();
		}
		if (ignoresEnabled) {
			updateIgnores();
		}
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

	/**
	 * Brings the root .gitattributes in line with the svn:eol-style and svn:mime-type changes of
	 * the revision: one line per file, "/PATH text eol=lf" and the like, as EolRuleRegistry maps
	 * the SVN values. A value the revision did not change is read back from the file's line.
	 */
	private void updateAttributes() {
		if (textProperties.isEmpty() && deleted.isEmpty()) {
			return;
		}
		final List<String> lines = new ArrayList<String>();
		final ObjectId current = files.get(ATTRIBUTES_FILE);
		if (current != null) {
			for (String line : RawParseUtils.decode(repository.readBlob(CommitId2.of(current))).split("\n", -1)) {
				lines.add(line);
			}
			if (!lines.isEmpty() && lines.get(lines.size() - 1).length() == 0) {
				lines.remove(lines.size() - 1);
			}
		}
		final EolRuleRegistry registry = EolRuleRegistry.getDefault();
		boolean changed = false;
		for (String path : deleted) {
			if (!files.containsKey(path) && !textProperties.containsKey(path)) {
				changed |= findLine(lines, path, true) != null;
			}
		}
		for (Map.Entry<String, Map<String, String>> entry : textProperties.entrySet()) {
			final String path = entry.getKey();
			final Map<String, String> changes = entry.getValue();
			final String old = findLine(lines, path, true);
			String eol = null;
			String mime = null;
			if (old != null) {
				final String[] parts = old.trim().split("\\s+");
				TextAttribute text = TextAttribute.UNDEF;
				EolValue eolValue = EolValue.UNDEF;
				for (int i = 1; i < parts.length; i++) {
					if (parts[i].equals("text")) {
						text = TextAttribute.SET;
					} else if (parts[i].equals("-text")) {
						text = TextAttribute.UNSET;
					} else if (parts[i].equals("text=auto")) {
						text = TextAttribute.AUTO;
					} else if (parts[i].equals("eol=lf")) {
						eolValue = EolValue.LF;
					} else if (parts[i].equals("eol=crlf")) {
						eolValue = EolValue.CRLF;
					}
				}
				final Resolved previous = registry.getRule(text, eolValue).resolve(false);
				eol = previous.getSvnEolStyle().getValue();
				mime = previous.getSvnMimeType().getValue();
			}
			if (changes.containsKey(SVNProperty.EOL_STYLE)) {
				eol = changes.get(SVNProperty.EOL_STYLE);
			}
			if (changes.containsKey(SVNProperty.MIME_TYPE)) {
				mime = changes.get(SVNProperty.MIME_TYPE);
			}
			final SvnEolValue eolStyle = SvnEolValue.parse(eol);
			final SvnMimeType mimeType = SvnMimeType.parse(mime);
			// files without either property get no line
			final String attributes = eolStyle != SvnEolValue.UNSET || mimeType != SvnMimeType.UNSET
					? attributesOf(registry.getRule(eolStyle, mimeType)) : "";
			if (files.containsKey(path) && attributes.length() > 0) {
				lines.add("/" + path.replace(" ", "[[:space:]]") + attributes);
			}
			changed = true;
		}
		if (!changed) {
			return;
		}
		if (lines.isEmpty()) {
			files.remove(ATTRIBUTES_FILE);
			modes.remove(ATTRIBUTES_FILE);
			return;
		}
		final StringBuilder text = new StringBuilder();
		for (String line : lines) {
			text.append(line).append('\n');
		}
		files.put(ATTRIBUTES_FILE, repository.writeBlob(Constants.encode(text.toString())).getObjectId());
		modes.put(ATTRIBUTES_FILE, FileMode.REGULAR_FILE);
	}

	/**
	 * Brings .gitsvnextmodules in line with the svn:externals changes of the revision: one
	 * submodule per external, named and placed by its path, with the external's URL and revision;
	 * its owner is the URL of the directory that defines it.
	 */
	private void updateExternals() {
		if (externals.isEmpty() && deletedPaths.isEmpty() || branchUrl == null) {
			return;
		}
		final Config config = new Config();
		final ObjectId current = files.get(ExternalsParser.FILE_NAME);
		if (current != null) {
			try {
				config.fromText(RawParseUtils.decode(repository.readBlob(CommitId2.of(current))));
			} catch (ConfigInvalidException e) {
				throw new SvnRuntimeException("Invalid " + ExternalsParser.FILE_NAME + ": " + e.getMessage());
			}
		}
		boolean changed = false;
		for (Map.Entry<String, String> entry : externals.entrySet()) {
			final SvnUrl owner = branchUrl.appendPath(entry.getKey(), false);
			for (String name : new ArrayList<String>(config.getSubsections(SUBMODULE))) {
				if (owner.toString().equals(config.getString(SUBMODULE, name, "owner"))) {
					config.unsetSection(SUBMODULE, name);
					changed = true;
				}
			}
			if (entry.getValue() == null) {
				continue;
			}
			final SVNExternal[] definitions;
			try {
				definitions = SVNExternal.parseExternals(entry.getKey(), entry.getValue());
			} catch (SVNException e) {
				Preconditions.getLogger().warn("Invalid svn:externals of " + owner + ": " + e.getMessage());
				continue;
			}
			for (SVNExternal external : definitions) {
				String url;
				try {
					url = external.resolveURL(rootUrl != null ? rootUrl.getSvnUrl() : owner.getSvnUrl(), owner.getSvnUrl()).toString();
				} catch (SVNException e) {
					url = external.getUnresolvedUrl();
				}
				final String path = PathUtils.join(entry.getKey(), external.getPath());
				final long revision = external.getRevision() != null ? external.getRevision().getNumber() : -1;
				config.setString(SUBMODULE, path, "path", path);
				config.setString(SUBMODULE, path, "url", url);
				config.setString(SUBMODULE, path, "owner", owner.toString());
				config.setString(SUBMODULE, path, "revision", revision >= 0 ? String.valueOf(revision) : "HEAD");
				config.setString(SUBMODULE, path, "remote", EntryInfo.DEFAULT.getName());
				config.setString(SUBMODULE, path, "branch", "");
				changed = true;
			}
		}
		// externals of deleted directories go with them
		if (!deletedPaths.isEmpty()) {
			for (String name : new ArrayList<String>(config.getSubsections(SUBMODULE))) {
				final String owner = config.getString(SUBMODULE, name, "owner");
				if (owner == null || !owner.startsWith(branchUrl.toString())) {
					continue;
				}
				final String ownerDir = PathUtils.normalize(owner.substring(branchUrl.toString().length()));
				if (ownerDir.length() > 0 && !hasFilesBelow(ownerDir) && wasDeleted(ownerDir)) {
					config.unsetSection(SUBMODULE, name);
					changed = true;
				}
			}
		}
		if (!changed) {
			return;
		}
		final String text = config.toText();
		if (config.getSubsections(SUBMODULE).isEmpty()) {
			files.remove(ExternalsParser.FILE_NAME);
			modes.remove(ExternalsParser.FILE_NAME);
			return;
		}
		files.put(ExternalsParser.FILE_NAME, repository.writeBlob(Constants.encode(text)).getObjectId());
		modes.put(ExternalsParser.FILE_NAME, FileMode.REGULAR_FILE);
	}

	/** Writes the .gitignore of each directory whose svn:ignore changed: one "/PATTERN" line per pattern. */
	private void updateIgnores() {
		for (Map.Entry<String, String> entry : ignores.entrySet()) {
			final String file = PathUtils.join(entry.getKey(), IGNORE_FILE);
			final StringBuilder text = new StringBuilder();
			if (entry.getValue() != null) {
				for (String pattern : entry.getValue().split("[\\r\\n]+")) {
					if (pattern.trim().length() > 0) {
						text.append('/').append(pattern.trim()).append('\n');
					}
				}
			}
			if (text.length() == 0) {
				files.remove(file);
				modes.remove(file);
			} else {
				files.put(file, repository.writeBlob(Constants.encode(text.toString())).getObjectId());
				modes.put(file, FileMode.REGULAR_FILE);
			}
		}
	}

	private boolean wasDeleted(String dir) {
		for (String path : deletedPaths) {
			if (PathUtils.matches(dir, path, true)) {
				return true;
			}
		}
		return false;
	}

	private boolean hasFilesBelow(String dir) {
		final String next = files.ceilingKey(dir + "/");
		return next != null && next.startsWith(dir + "/");
	}

	/** The attributes of the rule after the path: " text eol=lf", " -text", " text=auto". */
	private static String attributesOf(EolRule rule) {
		final StringBuilder attributes = new StringBuilder();
		switch (rule.getTextAttribute()) {
			case SET:
				attributes.append(" text");
				break;
			case UNSET:
				attributes.append(" -text");
				break;
			case AUTO:
				attributes.append(" text=auto");
				break;
			default:
				break;
		}
		switch (rule.getEolAttribute()) {
			case LF:
				attributes.append(" eol=lf");
				break;
			case CRLF:
				attributes.append(" eol=crlf");
				break;
			default:
				break;
		}
		return attributes.toString();
	}

	/** The line of the path; with remove it is taken out of the lines. */
	@Nullable
	private static String findLine(List<String> lines, String path, boolean remove) {
		final String prefix = "/" + path.replace(" ", "[[:space:]]") + " ";
		for (Iterator<String> iterator = lines.iterator(); iterator.hasNext();) {
			final String line = iterator.next();
			if (line.startsWith(prefix)) {
				if (remove) {
					iterator.remove();
				}
				return line;
			}
		}
		return null;
	}

	private byte[] readBase(String file) {
		final byte[] pending = contents.get(file);
		if (pending != null) {
			return pending;
		}
		final ObjectId id = files.get(file);
		if (id == null) {
			return new byte[0];
		}
		byte[] bytes = repository.readBlob(CommitId2.of(id));
		if (!specials.contains(file) && isCrlf(file, false)) {
			bytes = toCrlf(bytes);
		}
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

	/**
	 * Whether SVN keeps the file with CRLF line endings (svn:eol-style CRLF of a text file) and
	 * Git with LF: with changed as the revision sets its properties, else as the base's
	 * .gitattributes line has it. Without the attributes Git keeps SVN's content.
	 */
	private boolean isCrlf(String file, boolean changed) {
		if (!attributesEnabled) {
			return false;
		}
		if (crlfFiles == null) {
			crlfFiles = new HashSet<String>();
			final ObjectId current = files.get(ATTRIBUTES_FILE);
			if (current != null) {
				for (String line : RawParseUtils.decode(repository.readBlob(CommitId2.of(current))).split("\n")) {
					final String[] parts = line.trim().split("\\s+");
					if (parts[0].startsWith("/") && java.util.Arrays.asList(parts).contains("eol=crlf")) {
						crlfFiles.add(parts[0].substring(1).replace("[[:space:]]", " "));
					}
				}
			}
		}
		final Map<String, String> changes = changed ? textProperties.get(file) : null;
		if (changes == null) {
			return crlfFiles.contains(file);
		}
		final String eol = changes.containsKey(SVNProperty.EOL_STYLE) ? changes.get(SVNProperty.EOL_STYLE) : crlfFiles.contains(file) ? "CRLF" : null;
		final EolRule rule = EolRuleRegistry.getDefault().getRule(SvnEolValue.parse(eol), SvnMimeType.parse(changes.get(SVNProperty.MIME_TYPE)));
		return rule.getTextAttribute() == TextAttribute.SET && rule.getEolAttribute() == EolValue.CRLF;
	}

	/** The CRLF content with LF line endings; content with other line endings too stays as it is. */
	private static byte[] crlfToLf(byte[] content) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream(content.length);
		for (int i = 0; i < content.length; i++) {
			if (content[i] == '\r' ? i + 1 == content.length || content[i + 1] != '\n' : content[i] == '\n' && (i == 0 || content[i - 1] != '\r')) {
				return content;
			}
			if (content[i] != '\r') {
				out.write(content[i]);
			}
		}
		return out.toByteArray();
	}

	/** Text kept with LF as SVN keeps it with svn:eol-style CRLF; content holding a CR already stays as it is. */
	static byte[] toCrlf(byte[] content) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream(content.length + content.length / 16);
		for (byte b : content) {
			if (b == '\r') {
				return content;
			}
			if (b == '\n') {
				out.write('\r');
			}
			out.write(b);
		}
		return out.toByteArray();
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

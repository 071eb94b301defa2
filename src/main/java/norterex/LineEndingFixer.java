package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the files of the working tree whose line endings differ from those the .gitattributes
 * files of HEAD ask for ("eol=lf" or "eol=crlf"; "-text" files are left alone): a file asked to
 * have CRLF holds a bare LF, or one asked to have LF holds a CRLF. Binary files are skipped.
 */
public final class LineEndingFixer {

	private static final String ATTRIBUTES = ".gitattributes";

	@NotNull
	private final Repository repository;
	@NotNull
	private final TextCodec pathCache;
	@NotNull
	private final FsProvider fsProvider;
	/** The attribute lines of HEAD by directory ("" for the root). */
	@NotNull
	private final Map<String, List<AttributeLine>> attributes;
	@NotNull
	private final List<String> paths;
	@Nullable
	private Collection<File> filesToFix;

	private LineEndingFixer(@NotNull Repository repository, @NotNull TextCodec pathCache, @NotNull FsProvider fsProvider, @NotNull Map<String, List<AttributeLine>> attributes, @NotNull List<String> paths) {
		this.repository = repository;
		this.pathCache = pathCache;
		this.fsProvider = fsProvider;
		this.attributes = attributes;
		this.paths = paths;
	}

	/** Reads the attributes and files of HEAD. */
	@NotNull
	public static LineEndingFixer create(@NotNull Repository repository, @NotNull TextCodec pathCache, @NotNull FsProvider fsProvider) throws CommitException {
		Map<String, List<AttributeLine>> attributes = new HashMap<String, List<AttributeLine>>();
		List<String> paths = new ArrayList<String>();
		readHead(repository, attributes, paths);
		return new LineEndingFixer(repository, pathCache, fsProvider, attributes, paths);
	}

	/** Like create, but null when no attributes file of HEAD sets a line ending. */
	@Nullable
	public static LineEndingFixer createIfNeeded(@NotNull Repository repository, @NotNull TextCodec pathCache, @NotNull FsProvider fsProvider) throws CommitException {
		LineEndingFixer fixer = create(repository, pathCache, fsProvider);
		for (List<AttributeLine> lines : fixer.attributes.values()) {
			for (AttributeLine line : lines) {
				if (line.has("eol")) {
					return fixer;
				}
			}
		}
		return null;
	}

	public boolean isNotNeeded() throws CommitException {
		return getFilesToFix().isEmpty();
	}

	/** The files to write again with the right line endings. */
	@NotNull
	public Collection<File> getFilesToFix() throws CommitException {
		if (filesToFix == null) {
			List<File> result = new ArrayList<File>();
			File workTree = repository.getWorkTree();
			for (String path : paths) {
				String eol = eolOf(path);
				if (eol == null) {
					continue;
				}
				File file = new File(workTree, pathCache.toPath(path));
				if (file.isFile() && needsFix(file, "crlf".equals(eol))) {
					result.add(file);
				}
			}
			filesToFix = Collections.unmodifiableList(result);
		}
		return filesToFix;
	}

	/** The file system the working tree is on. */
	@NotNull
	public FsProvider getFsProvider() {
		return fsProvider;
	}

	private static void readHead(@NotNull Repository repository, @NotNull Map<String, List<AttributeLine>> attributes, @NotNull List<String> paths) throws CommitException {
		try {
			ObjectId head = repository.resolve(Constants.HEAD);
			if (head == null) {
				return;
			}
			RevWalk revWalk = new RevWalk(repository);
			TreeWalk walk = new TreeWalk(repository);
			try {
				RevCommit commit = revWalk.parseCommit(head);
				walk.addTree(commit.getTree());
				walk.setRecursive(true);
				while (walk.next()) {
					if ((walk.getRawMode(0) & FileMode.TYPE_MASK) != FileMode.TYPE_FILE) {
						continue;
					}
					String path = walk.getPathString();
					paths.add(path);
					if (path.equals(ATTRIBUTES) || path.endsWith("/" + ATTRIBUTES)) {
						String text = new String(repository.open(walk.getObjectId(0)).getBytes(), "UTF-8");
						List<AttributeLine> lines = new ArrayList<AttributeLine>();
						for (String line : text.split("\r?\n")) {
							String trimmed = line.trim();
							if (trimmed.length() > 0 && !trimmed.startsWith("#")) {
								lines.add(new AttributeLine(trimmed));
							}
						}
						attributes.put(path.length() == ATTRIBUTES.length() ? "" : path.substring(0, path.length() - ATTRIBUTES.length() - 1), lines);
					}
				}
			} finally {
				walk.release();
				revWalk.release();
			}
		} catch (IOException e) {
			throw CommitException.wrap(e);
		}
	}

	/**
	 * The line ending asked for the path: the last matching line of the deepest attributes file
	 * decides; null for none or for a file that is not text.
	 */
	@Nullable
	private String eolOf(@NotNull String path) {
		String eol = null;
		boolean text = true;
		String directory = "";
		String[] names = path.split("/");
		for (int depth = 0; depth < names.length; depth++) {
			List<AttributeLine> lines = attributes.get(directory);
			if (lines != null) {
				String relative = directory.length() == 0 ? path : path.substring(directory.length() + 1);
				for (AttributeLine line : lines) {
					if (!line.matches(relative)) {
						continue;
					}
					if (line.has("eol") && line.get("eol") != null) {
						eol = line.get("eol").a();
					}
					if (line.has("text")) {
						// "-text" marks a file that is not text; "!text" leaves it unspecified.
						text = line.get("text") != org.eclipse.jgit.attributes.AttributeValue.b;
					}
				}
			}
			directory = directory.length() == 0 ? names[depth] : directory + "/" + names[depth];
		}
		return text && ("crlf".equals(eol) || "lf".equals(eol)) ? eol : null;
	}

	/** Whether a text file holds a line ending other than the one asked for. */
	private static boolean needsFix(@NotNull File file, boolean crlf) throws CommitException {
		try {
			InputStream in = new FileInputStream(file);
			try {
				int previous = -1;
				int c;
				boolean wrong = false;
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0) {
					for (int i = 0; i < count; i++) {
						c = buffer[i];
						if (c == 0) {
							return false;
						}
						if (c == '\n') {
							if (crlf ? previous != '\r' : previous == '\r') {
								wrong = true;
							}
						}
						previous = c;
					}
				}
				return wrong;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw CommitException.wrap(e);
		}
	}
}

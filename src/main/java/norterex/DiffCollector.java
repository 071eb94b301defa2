package norterex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;

/**
 * Walks two trees (old, new) and collects the paths that differ, and the files that moved: a file
 * deleted in one place and added with the same content in another.
 */
public final class DiffCollector implements EntryVisitor {

	@NotNull
	private final SvnGitRepository repository;
	private MultiTreeWalker walker;
	private final SortedSet<String> changedPaths = new TreeSet<String>();
	/** New path to old path of each moved file. */
	private final HashMap<String, String> movedPaths = new HashMap<String, String>();
	/** New path to the object id of each moved file. */
	private final HashMap<String, CommitId2> movedTrees = new HashMap<String, CommitId2>();
	private final Map<CommitId2, String> deletedFiles = new HashMap<CommitId2, String>();
	private final Map<String, CommitId2> addedFiles = new HashMap<String, CommitId2>();

	public DiffCollector(@NotNull SvnGitRepository repository) {
		this.repository = repository;
	}

	@NotNull
	public SvnGitRepository getRepository() {
		return repository;
	}

	public void setWalker(@NotNull MultiTreeWalker walker) {
		this.walker = walker;
	}

	/** Walks the trees; failures leave as CommitException. */
	public void run() throws CommitException {
		walker.setObserver(this);
		walker.walk();
		for (Iterator<Map.Entry<String, CommitId2>> it = addedFiles.entrySet().iterator(); it.hasNext(); ) {
			final Map.Entry<String, CommitId2> added = it.next();
			// Each deleted file is the source of one move only.
			final String from = deletedFiles.remove(added.getValue());
			if (from != null) {
				movedPaths.put(added.getKey(), from);
				movedTrees.put(added.getKey(), added.getValue());
			}
		}
	}

	public void visitEntry(RepoEntry entry) {
		final String path = entry.getPath();
		final EntryHalf oldEntry = entry.getEntry(0);
		final EntryHalf newEntry = entry.getEntry(1);
		if (path.length() == 0 || oldEntry.isPending() || newEntry.isPending()) {
			return;
		}
		final CommitId2 oldId = oldEntry.getObjectId();
		final CommitId2 newId = newEntry.getObjectId();
		final boolean same = oldEntry.getType() == newEntry.getType()
				&& (oldId == null ? newId == null : oldId.equals(newId))
				&& oldEntry.isExecutable() == newEntry.isExecutable();
		if (same) {
			return;
		}
		changedPaths.add(path);
		if (oldEntry.getType().isFileLike() && !oldEntry.isMissing() && !newEntry.getType().isFileLike() || oldEntry.getType().isFileLike() && !oldEntry.isMissing() && newEntry.isMissing()) {
			if (oldId != null) {
				deletedFiles.put(oldId, path);
			}
		}
		if (newEntry.getType().isFileLike() && !newEntry.isMissing() && !oldEntry.getType().isFileLike() || newEntry.getType().isFileLike() && !newEntry.isMissing() && oldEntry.isMissing()) {
			if (newId != null) {
				addedFiles.put(path, newId);
			}
		}
	}

	public void visitDirEnd(RepoEntry entry) {
	}

	@NotNull
	public HashMap getMovedPaths() {
		return movedPaths;
	}

	@NotNull
	public HashMap getMovedTrees() {
		return movedTrees;
	}

	@NotNull
	public SortedSet getChangedPaths() {
		return changedPaths;
	}
}

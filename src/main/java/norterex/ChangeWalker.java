package norterex;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.RenameDetector;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.EmptyTreeIterator;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads with JGit which files commits changed compared with their first parent and hands each
 * change to a listener.
 */
public final class ChangeWalker {

	/**
	 * Receives the changes; throwing WalkException stops the walk.
	 */
	public interface Listener {
		void onResult(CollectedEntry entry) throws WalkException;
	}

	@NotNull
	private final GitRepository repository;
	@NotNull
	private final ChangeWalkMode mode;

	public ChangeWalker(@NotNull GitRepository repository, @NotNull ChangeWalkMode mode) {
		this.repository = repository;
		this.mode = mode;
	}

	public ChangeWalker(@NotNull GitRepository repository, boolean detectRenames) {
		this(repository, detectRenames ? ChangeWalkMode.DETECT_RENAMES : ChangeWalkMode.PLAIN);
	}

	/**
	 * Walks the commits in the given order; the focused commit (may be null) is walked first.
	 */
	public void walk(@NotNull List commits, @Nullable CommitId2 focused, @NotNull Listener listener) throws WalkException {
		final Repository repo = repository.getRepository();
		final RevWalk revWalk = new RevWalk(repo);
		try {
			if (focused != null && commits.contains(focused)) {
				walkCommit(repo, revWalk, focused, listener);
			}
			for (Iterator it = commits.iterator(); it.hasNext(); ) {
				final CommitId2 commitId = (CommitId2) it.next();
				if (!commitId.equals(focused)) {
					walkCommit(repo, revWalk, commitId, listener);
				}
			}
		}
		catch (IOException e) {
			throw new WalkException(e);
		}
		finally {
			revWalk.release();
		}
	}

	private void walkCommit(Repository repo, RevWalk revWalk, CommitId2 commitId, Listener listener) throws IOException, WalkException {
		final RevCommit commit = revWalk.parseCommit(commitId.getObjectId());
		final RevCommit parent = commit.getParentCount() > 0 ? revWalk.parseCommit(commit.getParent(0).getId()) : null;
		final TreeWalk treeWalk = new TreeWalk(repo);
		try {
			treeWalk.setRecursive(true);
			if (parent != null) {
				treeWalk.addTree(parent.getTree());
			}
			else {
				treeWalk.addTree(new EmptyTreeIterator());
			}
			treeWalk.addTree(commit.getTree());
			List entries = DiffEntry.scan(treeWalk);
			if (mode == ChangeWalkMode.DETECT_RENAMES) {
				final RenameDetector detector = new RenameDetector(repo);
				detector.addAll(entries);
				entries = detector.compute();
			}
			final CommitId2 parentId = parent != null ? CommitId2.of(parent.getId()) : null;
			for (Iterator it = entries.iterator(); it.hasNext(); ) {
				listener.onResult(toEntry((DiffEntry) it.next(), CommitId2.of(commit.getId()), parentId));
			}
		}
		finally {
			treeWalk.release();
		}
	}

	private static CollectedEntry toEntry(DiffEntry diff, CommitId2 commitId, CommitId2 parentId) {
		final DiffEntry.ChangeType type = diff.getChangeType();
		final String path = type == DiffEntry.ChangeType.DELETE ? diff.getOldPath() : diff.getNewPath();
		final FileMode fileMode = type == DiffEntry.ChangeType.DELETE ? diff.getOldMode() : diff.getNewMode();
		final EntryType kind = fileMode == FileMode.GITLINK ? EntryType.submodule : EntryType.file;
		Modification modification;
		TransferSpec renameInfo = null;
		switch (type) {
		case ADD:
			modification = Modification.ADDED;
			break;
		case DELETE:
			modification = Modification.DELETED;
			break;
		case RENAME:
			modification = Modification.RENAMED;
			renameInfo = new TransferSpec(FilePath.of(diff.getOldPath()), diff.getScore() / 100.0, false);
			break;
		case COPY:
			modification = Modification.COPIED;
			renameInfo = new TransferSpec(FilePath.of(diff.getOldPath()), diff.getScore() / 100.0, true);
			break;
		default:
			modification = ObjectId.equals(diff.getOldId().toObjectId(), diff.getNewId().toObjectId()) && !diff.getOldMode().equals(diff.getNewMode())
				? Modification.MODE_MODIFIED : Modification.MODIFIED;
			break;
		}
		return new CollectedEntry(FilePath.of(path), kind, commitId, modification, renameInfo, parentId);
	}
}

/*
 * Lists the file changes of one commit with JGit, against each given base commit in turn or
 * against the empty tree. For each pair, walk opens a recursive tree walk over the base and commit
 * trees and optionally runs rename detection over the scanned entries. It then turns each
 * DiffEntry into a CollectedEntry for the listener. IOExceptions from reading the repository leave
 * as WalkException, and the walks are released on every exit.
 */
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
 * Reads with JGit which files a commit changed compared with base commits and hands each change
 * to a listener.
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
	/**
	 * Decides whether walkCommit pairs deletes and adds into renames and copies.
	 */
	@NotNull
	private final ChangeWalkMode mode;

	public ChangeWalker(@NotNull GitRepository repository, @NotNull ChangeWalkMode mode) {
		this.repository = repository;
		this.mode = mode;
	}

	public ChangeWalker(@NotNull GitRepository repository, boolean detectRenames) {
		// true maps to DETECT_RENAMES, false to PLAIN.
		this(repository, detectRenames ? ChangeWalkMode.DETECT_RENAMES : ChangeWalkMode.PLAIN);
	}

	/**
	 * Compares the focused commit with each of the given base commits (usually its parents) in
	 * their order; with no base, with the empty tree. Each entry names the base as its commit and
	 * the focused commit as its end ref.
	 */
	public void walk(@NotNull List commits, @NotNull CommitId2 focused, @NotNull Listener listener) throws WalkException {
		final Repository repo = repository.getRepository();
		final RevWalk revWalk = new RevWalk(repo);
		try {
			final RevCommit commit = revWalk.parseCommit(focused.getObjectId());
			// A root commit has no parents, so an empty list compares it with the empty tree and
			// every file comes out as added.
			if (commits.isEmpty()) {
				walkCommit(repo, null, commit, listener);
			}
			// For a merge with two parents, the listener receives two separate sets of entries,
			// one per parent, each carrying that parent's id.
			for (Iterator it = commits.iterator(); it.hasNext(); ) {
				walkCommit(repo, revWalk.parseCommit(((CommitId2) it.next()).getObjectId()), commit, listener);
			}
		}
		catch (IOException e) {
			// Read failures reach the caller as WalkException, the same type a listener throws to
			// stop the walk.
			throw new WalkException(e);
		}
		finally {
			// Released on every exit, including a listener stopping the walk.
			revWalk.release();
		}
	}

	private void walkCommit(Repository repo, @Nullable RevCommit base, RevCommit commit, Listener listener) throws IOException, WalkException {
		final TreeWalk treeWalk = new TreeWalk(repo);
		try {
			// Recursive, so entries are files and submodules inside subdirectories rather than the
			// subdirectory trees themselves.
			treeWalk.setRecursive(true);
			if (base != null) {
				// The base tree is added first and the commit tree second, because DiffEntry.scan
				// takes the first tree as the old side and the second as the new.
				treeWalk.addTree(base.getTree());
			}
			else {
				treeWalk.addTree(new EmptyTreeIterator());
			}
			treeWalk.addTree(commit.getTree());
			List entries = DiffEntry.scan(treeWalk);
			if (mode == ChangeWalkMode.DETECT_RENAMES) {
				final RenameDetector detector = new RenameDetector(repo);
				detector.addAll(entries);
				// compute replaces matching delete and add pairs with RENAME or COPY entries; the
				// other entries stay as they were.
				entries = detector.compute();
			}
			// Null for the empty-tree comparison, so those entries carry no base commit.
			final CommitId2 baseId = base != null ? CommitId2.of(base.getId()) : null;
			for (Iterator it = entries.iterator(); it.hasNext(); ) {
				listener.onResult(toEntry((DiffEntry) it.next(), baseId, CommitId2.of(commit.getId())));
			}
		}
		finally {
			treeWalk.release();
		}
	}

	private static CollectedEntry toEntry(DiffEntry diff, CommitId2 commitId, CommitId2 endRef) {
		final DiffEntry.ChangeType type = diff.getChangeType();
		// A deleted entry has no new side, so its path and mode come from the old side.
		final String path = type == DiffEntry.ChangeType.DELETE ? diff.getOldPath() : diff.getNewPath();
		final FileMode fileMode = type == DiffEntry.ChangeType.DELETE ? diff.getOldMode() : diff.getNewMode();
		// A gitlink mode marks a submodule entry; every other mode counts as a file.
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
			// JGit scores similarity from 0 to 100, so a score of 85 becomes 0.85; the last
			// argument tells a copy from a rename.
			renameInfo = new TransferSpec(FilePath.of(diff.getOldPath()), diff.getScore() / 100.0, false);
			break;
		case COPY:
			modification = Modification.COPIED;
			renameInfo = new TransferSpec(FilePath.of(diff.getOldPath()), diff.getScore() / 100.0, true);
			break;
		default:
			// Only MODIFY reaches here. The same blob with a different mode, such as a file made
			// executable, is a mode change; otherwise the content changed.
			modification = ObjectId.equals(diff.getOldId().toObjectId(), diff.getNewId().toObjectId()) && !diff.getOldMode().equals(diff.getNewMode())
				? Modification.MODE_MODIFIED : Modification.MODIFIED;
			break;
		}
		return new CollectedEntry(FilePath.of(path), kind, commitId, modification, renameInfo, endRef);
	}
}

/*
 * Sits in front of another editor and drops the edit calls for registered change paths and
 * everything below them, passing all other calls through unchanged. A stack of booleans records
 * whether each open directory was dropped: openRoot, addDir and openDir push an entry and closeDir
 * pops one. Calls inside a dropped directory are therefore dropped too, and its closeDir is not
 * forwarded. Changes have to be added before the edits arrive, because each call is tested against
 * the list as it stands at that moment.
 */
package norterex;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;

/**
 * Passes the edits on, except those of the paths registered as changes (and below them), which
 * the commit leaves alone.
 */
public final class FilteringEditor implements SvnEditor {

	private final SvnEditor delegate;
	private final List<PathChange> changes = new ArrayList<PathChange>();
	/** For each open directory, whether it was filtered out. */
	private final LinkedList<Boolean> dirs = new LinkedList<Boolean>();

	public FilteringEditor(SvnEditor delegate) {
		this.delegate = delegate;
	}

	public void addChange(PathChange change) {
		changes.add(change);
	}

	/**
	 * A path matches a change if it equals the change's path or lies under it at a slash boundary:
	 * change "a/b" matches "a/b" and "a/b/c" but not "a/bc".
	 */
	private boolean isFiltered(String path) {
		for (PathChange change : changes) {
			final String filtered = change.getPath();
			if (path.equals(filtered) || path.startsWith(filtered + "/")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when the innermost open directory was dropped; before openRoot the stack is empty
	 * and nothing counts as inside.
	 */
	private boolean insideFiltered() {
		return !dirs.isEmpty() && dirs.getLast().booleanValue();
	}

	public void fetchBranch(EntryContent entryContent, String copyPath, long copyLimit) {
		delegate.fetchBranch(entryContent, copyPath, copyLimit);
	}

	public void fetchRevision(EntryContent entryContent, long revision) {
		delegate.fetchRevision(entryContent, revision);
	}

	public void complete() {
		delegate.complete();
	}

	public void fetchPath(EntryContent entryContent) {
		delegate.fetchPath(entryContent);
	}

	public void targetRevision(long revision) {
		delegate.targetRevision(revision);
	}

	public void openRoot(long revision) {
		// The root is never dropped, so its entry is false and its closeDir reaches the delegate.
		dirs.add(Boolean.FALSE);
		delegate.openRoot(revision);
	}

	public void deleteEntry(String path, long revision) {
		if (!insideFiltered() && !isFiltered(path)) {
			delegate.deleteEntry(path, revision);
		}
	}

	public void absentDir(String path) {
		if (!insideFiltered() && !isFiltered(path)) {
			delegate.absentDir(path);
		}
	}

	public void absentFile(String path) {
		if (!insideFiltered() && !isFiltered(path)) {
			delegate.absentFile(path);
		}
	}

	public void addDir(String path, String copyFromPath, long copyFromRevision) {
		// A directory is dropped if its parent was or its own path matches; the result is pushed
		// even when forwarded, which keeps the stack in step with closeDir.
		final boolean filtered = insideFiltered() || isFiltered(path);
		dirs.add(Boolean.valueOf(filtered));
		if (!filtered) {
			delegate.addDir(path, copyFromPath, copyFromRevision);
		}
	}

	public void openDir(String path, long revision) {
		final boolean filtered = insideFiltered() || isFiltered(path);
		dirs.add(Boolean.valueOf(filtered));
		if (!filtered) {
			delegate.openDir(path, revision);
		}
	}

	public void changeDirProperty(String name, SVNPropertyValue value) throws CommitException {
		// The call carries no path, so only the enclosing directory's state decides.
		if (!insideFiltered()) {
			delegate.changeDirProperty(name, value);
		}
	}

	public void closeDir() throws ChecksumException {
		// A closeDir on an empty stack counts as not filtered and is forwarded.
		final boolean filtered = dirs.isEmpty() ? false : dirs.removeLast().booleanValue();
		if (!filtered) {
			delegate.closeDir();
		}
	}

	public void addFile(String path, String copyFromPath, long copyFromRevision) {
		if (!insideFiltered() && !isFiltered(path)) {
			delegate.addFile(path, copyFromPath, copyFromRevision);
		}
	}

	public void openFile(String path, long revision) {
		if (!insideFiltered() && !isFiltered(path)) {
			delegate.openFile(path, revision);
		}
	}

	public void changeFileProperty(String path, String name, SVNPropertyValue value) throws CommitException {
		if (!insideFiltered() && !isFiltered(path)) {
			delegate.changeFileProperty(path, name, value);
		}
	}

	public void closeFile(String path, String textChecksum) throws ChecksumException {
		if (!insideFiltered() && !isFiltered(path)) {
			delegate.closeFile(path, textChecksum);
		}
	}

	public SVNCommitInfo closeEdit() throws ChecksumException {
		return delegate.closeEdit();
	}

	public void abortEdit() {
		delegate.abortEdit();
	}

	public void applyTextDelta(String path, String baseChecksum) {
		if (!insideFiltered() && !isFiltered(path)) {
			delegate.applyTextDelta(path, baseChecksum);
		}
	}

	public OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow) {
		if (!insideFiltered() && !isFiltered(path)) {
			return delegate.textDeltaChunk(path, diffWindow);
		}
		// Dropped content still gets a stream, one that discards the written delta.
		return SVNFileUtil.DUMMY_OUT;
	}

	public void textDeltaEnd(String path) {
		if (!insideFiltered() && !isFiltered(path)) {
			delegate.textDeltaEnd(path);
		}
	}

	public void flush() {
		delegate.flush();
	}
}

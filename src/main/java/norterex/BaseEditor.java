/*
 * Implements every SvnEditor callback as a no-op: void methods return at once, closeEdit reports
 * no commit info, and text delta chunks go to a sink stream, so a subclass overrides only the
 * steps it handles.
 */
package norterex;

import java.io.OutputStream;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

/**
 * An SvnEditor that lets pass every call: subclasses take the calls they need.
 */
public abstract class BaseEditor implements SvnEditor {

	public void fetchBranch(EntryContent entryContent, String copyPath, long copyLimit) {
	}

	public void fetchRevision(EntryContent entryContent, long revision) {
	}

	public void complete() {
	}

	public void fetchPath(EntryContent entryContent) {
	}

	public void targetRevision(long revision) {
	}

	public void openRoot(long revision) {
	}

	public void deleteEntry(String path, long revision) {
	}

	public void absentDir(String path) {
	}

	public void absentFile(String path) {
	}

	public void addDir(String path, String copyFromPath, long copyFromRevision) {
	}

	public void openDir(String path, long revision) {
	}

	/**
	 * The throws clause stays so an overriding subclass may raise CommitException; this empty body
	 * never does.
	 */
	public void changeDirProperty(String name, SVNPropertyValue value) throws CommitException {
	}

	/**
	 * ChecksumException is declared for subclasses that verify content on close; nothing here
	 * checks a checksum.
	 */
	public void closeDir() throws ChecksumException {
	}

	public void addFile(String path, String copyFromPath, long copyFromRevision) {
	}

	public void openFile(String path, long revision) {
	}

	public void changeFileProperty(String path, String name, SVNPropertyValue value) throws CommitException {
	}

	public void closeFile(String path, String textChecksum) throws ChecksumException {
	}

	public SVNCommitInfo closeEdit() throws ChecksumException {
		// Null means no commit info, so callers must allow for it unless a subclass overrides
		// this.
		return null;
	}

	public void abortEdit() {
	}

	public void applyTextDelta(String path, String baseChecksum) {
	}

	/** The delta is discarded. */
	public OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow) {
		// A non-null stream lets callers write each window's data without a null check.
		return SVNFileUtil.DUMMY_OUT;
	}

	public void textDeltaEnd(String path) {
	}

	public void flush() {
	}
}

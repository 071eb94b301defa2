/*
 * Maps the SvnEditor calls of a commit onto an SVNKit ISVNEditor and passes each edit call through
 * unchanged, in the order it arrives. The caller has to keep the call order that SVNKit's editor
 * expects. The fetch, complete and flush calls do no work here.
 */
package norterex;

import java.io.OutputStream;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

/**
 * An SvnEditor over an SVNKit commit editor. SVNException passes through undeclared, so that the
 * commit can tell conflicts by their error code.
 */
public final class EditorWrapper implements SvnEditor {

	/**
	 * The wrapped commit editor, which receives every edit call.
	 */
	private final ISVNEditor editor;

	public EditorWrapper(ISVNEditor editor) {
		this.editor = editor;
	}

	/** A commit editor fetches nothing. */
	public void fetchBranch(EntryContent entryContent, String copyPath, long copyLimit) {
	}

	/** A commit editor fetches nothing. */
	public void fetchRevision(EntryContent entryContent, long revision) {
	}

	/** A commit editor fetches nothing. */
	public void complete() {
	}

	/** A commit editor fetches nothing. */
	public void fetchPath(EntryContent entryContent) {
	}

	/**
	 * Lombok's SneakyThrows rethrows the checked SVNException of the delegated call without a
	 * throws clause, and the same holds for each annotated method below.
	 */
	@SneakyThrows
	public void targetRevision(long revision) {
		editor.targetRevision(revision);
	}

	@SneakyThrows
	public void openRoot(long revision) {
		editor.openRoot(revision);
	}

	@SneakyThrows
	public void deleteEntry(String path, long revision) {
		editor.deleteEntry(path, revision);
	}

	@SneakyThrows
	public void absentDir(String path) {
		editor.absentDir(path);
	}

	@SneakyThrows
	public void absentFile(String path) {
		editor.absentFile(path);
	}

	@SneakyThrows
	public void addDir(String path, String copyFromPath, long copyFromRevision) {
		editor.addDir(path, copyFromPath, copyFromRevision);
	}

	@SneakyThrows
	public void openDir(String path, long revision) {
		editor.openDir(path, revision);
	}

	@SneakyThrows
	public void changeDirProperty(String name, SVNPropertyValue value) {
		editor.changeDirProperty(name, value);
	}

	@SneakyThrows
	public void closeDir() {
		editor.closeDir();
	}

	@SneakyThrows
	public void addFile(String path, String copyFromPath, long copyFromRevision) {
		editor.addFile(path, copyFromPath, copyFromRevision);
	}

	@SneakyThrows
	public void openFile(String path, long revision) {
		editor.openFile(path, revision);
	}

	@SneakyThrows
	public void changeFileProperty(String path, String name, SVNPropertyValue value) {
		editor.changeFileProperty(path, name, value);
	}

	@SneakyThrows
	public void closeFile(String path, String textChecksum) {
		editor.closeFile(path, textChecksum);
	}

	/**
	 * Returns the wrapped editor's result for the finished commit.
	 */
	@SneakyThrows
	public SVNCommitInfo closeEdit() {
		return editor.closeEdit();
	}

	@SneakyThrows
	public void abortEdit() {
		// Aborting also passes straight through, and an SVNException thrown here reaches the
		// caller undeclared like the others.
		editor.abortEdit();
	}

	@SneakyThrows
	public void applyTextDelta(String path, String baseChecksum) {
		editor.applyTextDelta(path, baseChecksum);
	}

	/**
	 * The caller writes the delta window's new data to the stream that the wrapped editor hands
	 * back.
	 */
	@SneakyThrows
	public OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow) {
		return editor.textDeltaChunk(path, diffWindow);
	}

	@SneakyThrows
	public void textDeltaEnd(String path) {
		editor.textDeltaEnd(path);
	}

	/** Edits go straight to the commit editor; nothing is held back. */
	public void flush() {
	}
}

/*
 * Declares the callbacks through which an SVN editor driver reports the tree changes of a commit,
 * in ISVNEditor's order: targetRevision and openRoot first, then nested add or open calls, each
 * closed by closeDir or closeFile, and finally closeEdit or abortEdit.
 */
package norterex;

import java.io.OutputStream;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

/**
 * An editor that receives the changes of an SVN commit (the calls of ISVNEditor, with the
 * program's own exceptions) and, when it fetches, the trees and revisions involved.
 */
public interface SvnEditor {

	void fetchBranch(EntryContent entryContent, String copyPath, long copyLimit);

	void fetchRevision(EntryContent entryContent, long revision);

	void complete();

	void fetchPath(EntryContent entryContent);

	void targetRevision(long revision);

	void openRoot(long revision);

	void deleteEntry(String path, long revision);

	void absentDir(String path);

	void absentFile(String path);

	void addDir(String path, String copyFromPath, long copyFromRevision);

	void openDir(String path, long revision);

	void changeDirProperty(String name, SVNPropertyValue value) throws CommitException;

	void closeDir() throws ChecksumException;

	void addFile(String path, String copyFromPath, long copyFromRevision);

	void openFile(String path, long revision);

	void changeFileProperty(String path, String name, SVNPropertyValue value) throws CommitException;

	void closeFile(String path, String textChecksum) throws ChecksumException;

	SVNCommitInfo closeEdit() throws ChecksumException;

	void abortEdit();

	void applyTextDelta(String path, String baseChecksum);

	/**
	 * As in ISVNEditor, each delta window of a file's text arrives between applyTextDelta and
	 * textDeltaEnd, and the window's new data is written to the returned stream.
	 */
	OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow);

	void textDeltaEnd(String path);

	void flush();
}

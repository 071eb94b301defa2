/*
 * Holds one path's view across a tree, the index and the working file. Tree and index IDs, modes
 * and index flags are fixed at construction, while the working file's length, timestamp and type
 * are read lazily from disk and then cached. Change type, stage, child lists, link target and the
 * duplicate flag are set afterwards by the code that builds the status. As an EntryIdentity it
 * answers with the index side, not the tree side.
 */
package norterex;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;

class FileStatusEntry implements EntryIdentity, TreeFile, FileRecord
{
	private final File file;
	private final FilePath path;
	private final ObjectId treeId;
	private final FileMode treeFileMode;
	private final ObjectId indexId;
	private final FileMode indexFileMode;
	private final boolean assumeValid;
	private final boolean skipWorktree;
	private final boolean dirty;
	private final Attributes fs;
	private final long indexLength;
	private final int indexMode;
	/**
	 * length and lastModified both use -1 to mean not read yet.
	 */
	private long length;
	private long lastModified;
	/**
	 * May be supplied by the constructor; load looks it up only when it is null.
	 */
	private FileKind2 type;
	private int stage;
	private ChangeType2 changeType;
	private List childFiles;
	private List childDirectories;
	private List childSubmodules;
	private File linkTarget;
	private boolean duplicatePath;

	public FileMode getTreeFileMode() {
		return treeFileMode;
	}

	public FileMode getFileMode() {
		return indexFileMode;
	}

	public ObjectId getObjectId() {
		return indexId;
	}

	public ObjectId getTreeId() {
		return treeId;
	}

	/**
	 * Calls load, which may also fill in type.
	 */
	public long getLength() {
		load();
		return length;
	}

	/**
	 * Cached after the first read. File.lastModified returns 0 for a missing file, and that 0 is
	 * cached too because it differs from -1.
	 */
	public long getLastModified() {
		if ( lastModified == -1L ) {
			lastModified = file.lastModified();
		}

		return lastModified;
	}

	@Override
	public String toString() {
		return file + " (" + path + ")" + " treeId=" + treeId + ";treeFileMode=" + treeFileMode + ";indexId=" + indexId + ";indexFileMode=" + indexFileMode + ";modification=" + changeType;

	}

	public File getFile() {
		return file;
	}

	public int getStage() {
		return stage;
	}

	public void setStage( int stage ) {
		this.stage = stage;
	}

	public FilePath getPath() {
		return path;
	}

	public ChangeType2 getChangeType() {
		return changeType;
	}

	public void setChangeType( ChangeType2 changeType ) {
		this.changeType = changeType;
	}

	public List getChildFiles() {
		return childFiles;
	}

	public void setChildFiles( List children ) {
		childFiles = children;
	}

	public List getChildDirectories() {
		return childDirectories;
	}

	public void setChildDirectories( List children ) {
		childDirectories = children;
	}

	public List getChildSubmodules() {
		return childSubmodules;
	}

	public void setChildSubmodules( List children ) {
		childSubmodules = children;
	}

	public File getLinkTarget() {
		return linkTarget;
	}

	public void setLinkTarget( File target ) {
		linkTarget = target;
	}

	public boolean isDuplicatePath() {
		return duplicatePath;
	}

	public void setDuplicatePath( boolean duplicatePath ) {
		this.duplicatePath = duplicatePath;
	}

	public boolean isAssumeValid() {
		return assumeValid;
	}

	public long getIndexLength() {
		return indexLength;
	}

	public int getIndexMode() {
		return indexMode;
	}

	public FileKind2 getType() {
		load();

		return type;
	}

	/**
	 * A length other than -1 counts as loaded. A type passed to the constructor is kept, and only
	 * the length is read.
	 */
	private void load() {
		if ( length != -1L ) {
			return;
		}

		if ( type == null ) {
			type = FileFilters.kindOf( file, fs );
		}

		if ( type == FileKind2.FILE ) {
			length = file.length();
		} else {
			if ( type == FileKind2.SYMLINK ) {
				String linkTarget = FileFilters.readLinkTarget( file, fs );
				// A symlink's length is its target's UTF-8 byte count; a link to "lib/a.so" has
				// length 8. An unreadable target counts as 0.
				length = ( linkTarget != null ) ? linkTarget.getBytes( StandardCharsets.UTF_8 ).length : 0;
			} else {
				// Any other kind gives 0, and because 0 is not -1 the value stays cached.
				length = 0;
			}
		}
	}

	public FileStatusEntry(
		File file,
		FilePath path,
		ObjectId treeId,
		FileMode treeFileMode,
		ObjectId indexId,
		FileMode indexFileMode,
		int stage,
		boolean assumeValid,
		boolean skipWorktree,
		long indexLength,
		int indexMode,
		boolean dirty,
		FileKind2 type,
		Attributes fs
	) {
		if( file == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		if( path == null ) throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		// Only file and path are required. IDs, modes, type and fs may be null, and a null type is
		// looked up through fs on the first load.
		length = -1L;
		lastModified = -1L;
		type = null;
		changeType = ChangeType2.unchanged;
		this.file = file;
		this.path = path;
		this.treeFileMode = treeFileMode;
		this.treeId = treeId;
		this.indexFileMode = indexFileMode;
		this.indexId = indexId;
		this.stage = stage;
		this.assumeValid = assumeValid;
		this.skipWorktree = skipWorktree;
		this.indexLength = indexLength;
		this.indexMode = indexMode;
		this.dirty = dirty;
		this.type = type;
		this.fs = fs;
	}

}

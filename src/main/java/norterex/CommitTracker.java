/*
 * Walks pairs of old and new tree entries and sends the matching SVN commit edits to an SvnEditor,
 * with each path joined below destination. visitEntry picks one case per entry: delete, add (or
 * copy, when moved names a source path), replace, open a directory, or send a changed file.
 * visitDirEnd closes what visitEntry opened, using openDirs as a stack so open and close calls
 * nest the way the walk does. Directories deleted whole go into deletedDirs so their children are
 * skipped. Deletes, adds, file sends and property changes set changed, which hasChanges reports
 * after the walk.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.ISVNDeltaConsumer;
import org.tmatesoft.svn.core.io.diff.SVNDeltaGenerator;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

/**
 * Turns the walk of two trees (old, new) into the edits of an SVN commit below destination: added,
 * changed and deleted files and directories, moved files as copies, the executable and special
 * flags and the properties the entries carry. hasChanges tells whether any edit was sent.
 */
public class CommitTracker implements EntryVisitor {

	@NotNull
	private final SvnGitRepository repository;
	@NotNull
	private final SvnEditor editor;
	@NotNull
	private final String destination;
	/**
	 * Base for copy sources; when null, copies are taken from destination itself.
	 */
	@Nullable
	private final String copySource;
	/**
	 * Revision that deletes and opens are made against, and the copy revision when targetRevision
	 * is -1.
	 */
	private final long baseRevision;
	private final long targetRevision;
	/**
	 * Maps the walk path of an added entry to the walk path it came from; a hit turns the add into
	 * a copy.
	 */
	@NotNull
	private final Map moved;
	@NotNull
	private final StatusMode statusMode;
	@NotNull
	private final ProgressMonitor monitor;
	/** The walk paths of the directories opened or added, innermost last. */
	private final LinkedList<String> openDirs = new LinkedList<String>();
	/** Deleted directories: nothing below them is edited. */
	private final Set<String> deletedDirs = new HashSet<String>();
	/**
	 * Set by each delete, add, file send and property change; opening a directory alone leaves it
	 * false.
	 */
	private boolean changed;

	public CommitTracker(@NotNull SvnGitRepository repository, @NotNull SvnEditor editor, @NotNull String destination,
						 @Nullable String copySource, long baseRevision, long targetRevision, @NotNull Map moved,
						 @NotNull StatusMode statusMode, @NotNull ProgressMonitor monitor) {
		this.repository = repository;
		this.editor = editor;
		this.destination = destination;
		this.copySource = copySource;
		this.baseRevision = baseRevision;
		this.targetRevision = targetRevision;
		this.moved = moved;
		this.statusMode = statusMode;
		this.monitor = monitor;
	}

	public boolean hasChanges() {
		return changed;
	}

	/**
	 * Relies on the walk visiting a directory before its children and calling visitDirEnd after
	 * them, because directory edits push onto openDirs and are only closed there.
	 */
	public void visitEntry(RepoEntry entry) {
		final String path = entry.getPath();
		final EntryHalf oldEntry = entry.getEntry(0);
		final EntryHalf newEntry = entry.getEntry(1);
		// The destination itself is opened by the commit; pending entries stand for a directory.
		if (path.length() == 0 || oldEntry.isPending() || newEntry.isPending() || isBelowDeleted(path)) {
			return;
		}
		// Checked once per entry, so a cancel takes effect between entries.
		monitor.checkCancelled();
		final String svnPath = PathUtils.join(destination, path);
		// Submodules (gitlinks) are not part of the SVN tree: SVN keeps them as svn:externals.
		final boolean oldPresent = !oldEntry.isMissing() && oldEntry.getType() != TreeEntryType.GITLINK;
		final boolean newPresent = !newEntry.isMissing() && newEntry.getType() != TreeEntryType.GITLINK;
		// A gitlink never counts as a directory here, since it is already treated as absent above.
		final boolean oldDir = oldPresent && oldEntry.getType().isDirectory();
		final boolean newDir = newPresent && newEntry.getType().isDirectory();

		// Both sides absent, e.g. a gitlink on both sides or a gitlink replaced by nothing: there
		// is nothing to send.
		if (!oldPresent && !newPresent) {
			return;
		}
		// Example: a regular file turned into a symbolic link has oldDir == newDir == false but a
		// new type, so it is deleted and added again; a directory that stays a directory never
		// takes this branch.
		if (oldPresent && (!newPresent || oldDir != newDir || oldEntry.getType() != newEntry.getType() && !oldDir)) {
			// Deleted, or replaced by an entry of another type.
			report(svnPath, oldDir, ActionKind.DELETE);
			editor.deleteEntry(svnPath, baseRevision);
			changed = true;
			// A pure delete ends here; a deleted directory's path is remembered so that
			// isBelowDeleted skips all its descendants.
			if (!newPresent) {
				if (oldDir) {
					deletedDirs.add(path);
				}
				return;
			}
			// Replacement: the new entry is added at the same path right after the delete.
			add(entry, path, svnPath, newEntry, newDir);
		} else if (!oldPresent) {
			if (newPresent) {
				add(entry, path, svnPath, newEntry, newDir);
			}
		} else if (newDir) {
			// A directory present on both sides is always opened, even when nothing below it
			// changes, so child edits and its own property changes have an open parent;
			// visitDirEnd closes it.
			editor.openDir(svnPath, baseRevision);
			openDirs.add(path);
			changeProperties(svnPath, true, oldEntry.getAttributes(), newEntry.getAttributes());
		} else if (!sameFile(oldEntry, newEntry)) {
			report(svnPath, false, ActionKind.MODIFIED);
			editor.openFile(svnPath, baseRevision);
			sendFile(entry, svnPath, oldEntry, newEntry);
			changed = true;
		}
	}

	public void visitDirEnd(RepoEntry entry) {
		if (!openDirs.isEmpty() && openDirs.getLast().equals(entry.getPath())) {
			openDirs.removeLast();
			editor.closeDir();
		}
	}

	private void add(RepoEntry entry, String path, String svnPath, EntryHalf newEntry, boolean directory) {
		// Example: moved maps "b.txt" to "a.txt" and copySource is null, so copyFrom is
		// destination joined with "a.txt".
		final String from = (String) moved.get(path);
		final String copyFrom = from == null ? null : PathUtils.join(copySource != null ? copySource : destination, from);
		// Copy revision: -1 for a plain add; otherwise targetRevision, or baseRevision when
		// targetRevision is -1 (target -1 and base 42 copy from revision 42).
		final long copyRevision = from == null ? -1L : targetRevision == -1L ? baseRevision : targetRevision;
		report(svnPath, directory, from == null ? ActionKind.ADD : ActionKind.COPIED);
		changed = true;
		if (directory) {
			// Directories are always added with no copy source; copyFrom is only used for files.
			editor.addDir(svnPath, null, -1L);
			openDirs.add(path);
			// Every SVN property of the new directory is set, as there is no old side.
			changeProperties(svnPath, true, null, newEntry.getAttributes());
		} else {
			editor.addFile(svnPath, copyFrom, copyRevision);
			// For a copy the old side is null, so sendFile sends the whole text and sets the flags
			// and properties afresh; a plain add compares against EntryHalf.EMPTY.
			sendFile(entry, svnPath, copyFrom != null ? null : EntryHalf.EMPTY, newEntry);
		}
	}

	/**
	 * A null old id never matches, so such a file is always sent again.
	 */
	private static boolean sameFile(EntryHalf oldEntry, EntryHalf newEntry) {
		final CommitId2 oldId = oldEntry.getObjectId();
		return oldEntry.getType() == newEntry.getType() && oldId != null && oldId.equals(newEntry.getObjectId())
				&& oldEntry.isExecutable() == newEntry.isExecutable()
				&& oldEntry.getAttributes().equals(newEntry.getAttributes());
	}

	/** Sends the text (when it changed), the flags and the properties, and closes the file. */
	@SneakyThrows(SVNException.class)
	private void sendFile(RepoEntry entry, String svnPath, @Nullable EntryHalf oldEntry, EntryHalf newEntry) {
		final boolean symlink = newEntry.getType() == TreeEntryType.SYMLINK;
		String checksum = null;
		final CommitId2 newId = newEntry.getObjectId();
		// Text is sent only when the old side is null, the new id is missing or the ids differ;
		// otherwise checksum stays null when the file is closed.
		if (oldEntry == null || newId == null || !newId.equals(oldEntry.getObjectId())) {
			// Index 1 is the new side of the walk.
			InputStream text = ((MultiTreeWalker) entry).openStream(1);
			// SVN keeps a symbolic link as a special file holding "link TARGET".
			if (symlink) {
				text = new SequenceInputStream(new ByteArrayInputStream("link ".getBytes(StandardCharsets.UTF_8)), text);
			}
			try {
				// The delta is opened on the editor here, with no base checksum, so the consumer's
				// own applyTextDelta has nothing to do.
				editor.applyTextDelta(svnPath, null);
				// The generator reads the whole stream and passes its windows through
				// DeltaConsumer; with true it also returns the checksum of the full text, which
				// closeFile receives.
				checksum = new SVNDeltaGenerator().sendDelta(svnPath, text, new DeltaConsumer(), true);
			} finally {
				// Closed even when sending the delta fails.
				FileUtils.closeQuietly(text);
			}
		}
		// A null or missing old side counts as not executable, so a new executable file always
		// gets svn:executable.
		final boolean oldExecutable = oldEntry != null && !oldEntry.isMissing() && oldEntry.isExecutable();
		if (oldExecutable != newEntry.isExecutable()) {
			// The value "*" sets the flag; null removes the property.
			editor.changeFileProperty(svnPath, SVNProperty.EXECUTABLE, newEntry.isExecutable() ? SVNPropertyValue.create("*") : null);
		}
		final boolean oldSymlink = oldEntry != null && oldEntry.getType() == TreeEntryType.SYMLINK;
		if (oldSymlink != symlink) {
			editor.changeFileProperty(svnPath, SVNProperty.SPECIAL, symlink ? SVNPropertyValue.create("*") : null);
		}
		// Old attributes are ignored for a null or missing old side, so every SVN property of the
		// new file is sent.
		changeProperties(svnPath, false, oldEntry == null || oldEntry.isMissing() ? null : oldEntry.getAttributes(), newEntry.getAttributes());
		// Must come after the text and all property changes of this file.
		editor.closeFile(svnPath, checksum);
	}

	/** Sends the SVN properties among the entry attributes that differ. */
	private void changeProperties(String svnPath, boolean directory, @Nullable Map oldProperties, @Nullable Map newProperties) {
		if (newProperties != null) {
			for (Object key : newProperties.keySet()) {
				final Object value = newProperties.get(key);
				// Only SVNPropertyValue attributes are SVN properties, and equal values are
				// skipped. Example: old {p: x}, new {p: x, q: y} sends only q.
				if (!(value instanceof SVNPropertyValue) || oldProperties != null && value.equals(oldProperties.get(key))) {
					continue;
				}
				changeProperty(svnPath, directory, (String) key, (SVNPropertyValue) value);
			}
		}
		// Properties present before but absent now are deleted by sending null.
		if (oldProperties != null) {
			for (Object key : oldProperties.keySet()) {
				if (oldProperties.get(key) instanceof SVNPropertyValue && (newProperties == null || !newProperties.containsKey(key))) {
					changeProperty(svnPath, directory, (String) key, null);
				}
			}
		}
	}

	private void changeProperty(String svnPath, boolean directory, String name, @Nullable SVNPropertyValue value) {
		if (directory) {
			// No path is passed, so this call is made right after openDir or addDir while that
			// directory is the innermost one open.
			editor.changeDirProperty(name, value);
		} else {
			editor.changeFileProperty(svnPath, name, value);
		}
		changed = true;
	}

	private boolean isBelowDeleted(String path) {
		for (String deleted : deletedDirs) {
			// The slash keeps siblings with a shared prefix apart: deleted "a/b" skips "a/b/c" but
			// not "a/bc".
			if (path.startsWith(deleted + "/")) {
				return true;
			}
		}
		return false;
	}

	private void report(String svnPath, boolean directory, ActionKind action) {
		// Actions are reported only in StatusMode.DEFAULT; the edits themselves are sent in every
		// mode.
		if (statusMode == StatusMode.DEFAULT) {
			monitor.reportAction(baseRevision, svnPath, directory, action, -1L);
		}
	}

	/** Feeds the generated delta windows to the editor. */
	private final class DeltaConsumer implements ISVNDeltaConsumer {
		/**
		 * Empty because sendFile already called applyTextDelta on the editor.
		 */
		public void applyTextDelta(String path, String baseChecksum) {
		}

		public OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow) {
			return editor.textDeltaChunk(path, diffWindow);
		}

		public void textDeltaEnd(String path) {
			editor.textDeltaEnd(path);
		}
	}
}

/*
 * Acts as a Subversion diff editor that keeps only property changes, storing them per path in an
 * SvnPropertyRegistry that the caller reads afterwards through getChanges. Text deltas, deletions
 * and absent entries are accepted and dropped. The editor tracks the open path: openRoot resets it
 * to "", add and open calls set it, and each close trims it to its parent, so a directory property
 * is recorded under the directory being edited. Which property names are kept depends on the
 * owner's settings.
 */
package norterex;

import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.wc.SVNErrorManager;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;
import org.tmatesoft.svn.util.SVNLogType;

class PropertyChangeEditor implements ISVNEditor {
  private final SvnPropertyRegistry changes;
  private String currentPath;
  /**
   * Read only for its settings, which decide which properties are tracked.
   */
  final RevisionDiffer owner;

  public PropertyChangeEditor(RevisionDiffer owner) {
    this.owner = owner;
    this.changes = new SvnPropertyRegistry();
    this.currentPath = "";
  }

  public void targetRevision(long revision) {
  }

  public void openRoot(long revision) {
    this.currentPath = "";
  }

  public void deleteEntry(String path, long revision) {
  }

  public void absentDir(String path) {
  }

  public void absentFile(String path) {
  }

  public void addDir(String path, String copiedPath, long copyRevision) {
    this.currentPath = path;
  }

  public void openDir(String path, long revision) {
    this.currentPath = path;
  }

  public void changeDirProperty(String name, SVNPropertyValue value) throws SVNException {
    try {
      // Directory properties are keyed by the currently open directory path, which openRoot resets
      // to the root.
      this.recordProperty(this.currentPath, name, value);
    } catch (CommitException e) {
      // SVNErrorManager.error always throws, so a registry failure leaves as an SVNException with
      // UNKNOWN code, within the editor interface's checked exception.
      SVNErrorManager.error(SVNErrorMessage.create(SVNErrorCode.UNKNOWN, e), SVNLogType.CLIENT);
    }
  }

  public void closeDir() {
    this.currentPath = parentPath(this.currentPath);
  }

  public void addFile(String path, String copiedPath, long copyRevision) {
    this.currentPath = path;
  }

  public void openFile(String path, long revision) {
    this.currentPath = path;
  }

  /**
   * File properties use the path passed in, not currentPath.
   */
  public void changeFileProperty(String path, String name, SVNPropertyValue value) throws SVNException {
    try {
      this.recordProperty(path, name, value);
    } catch (CommitException e) {
      SVNErrorManager.error(SVNErrorMessage.create(SVNErrorCode.UNKNOWN, e), SVNLogType.CLIENT);
    }
  }

  public void closeFile(String path, String textChecksum) {
    // For example, "a/b/f.txt" becomes "a/b", so the next directory property lands on the
    // enclosing directory.
    this.currentPath = parentPath(this.currentPath);
  }

  public SVNCommitInfo closeEdit() {
    return null;
  }

  public void abortEdit() {
  }

  public void applyTextDelta(String path, String baseChecksum) {
  }

  public OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow) {
    // Returning null here is fine, because RevisionDiffer asks the server for the diff without
    // file contents.
    return null;
  }

  public void textDeltaEnd(String path) {
  }

  private void recordProperty(@NotNull String path, @NotNull String name, SVNPropertyValue value) throws CommitException {
    if(this.isPropertyTracked(name)) {
      this.changes.putProperty(path, name, value);
    }

  }

  // Properties that are handled elsewhere or disabled by the settings are not recorded.
  private boolean isPropertyTracked(@NotNull String name) {
    DirProperties settings = this.owner.getSettings();
    // svn:executable, svn:special and svn:mergeinfo are never kept. svn:ignore is dropped when
    // ignore handling is enabled; svn:eol-style and svn:mime-type are dropped when text properties
    // are enabled; svn:externals is dropped when externals are enabled. Any remaining name must
    // also pass SvnProperties.isSupported.
    return !"svn:executable".equals(name) && !"svn:special".equals(name) && (!"svn:ignore".equals(name) || !settings.isIgnoreEnabled()) && (!"svn:eol-style".equals(name) || !settings.isTextPropertiesEnabled()) && (!"svn:mime-type".equals(name) || !settings.isTextPropertiesEnabled()) && (!"svn:externals".equals(name) || !settings.isExternalsEnabled()) && !"svn:mergeinfo".equals(name) && SvnProperties.isSupported(name);
  }

  private static String parentPath(String path) {
    int index = path.lastIndexOf('/');
    // For example, "a/b" gives "a", while "a" and "" both give "".
    return index < 0 ? "" : path.substring(0, index);
  }

  @NotNull
  public SvnPropertyRegistry getChanges() {
    return this.changes;
  }
}

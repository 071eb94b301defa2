/*
 * A snapshot of one repository as RepoScanner.load built it: root directory, validity, pending
 * operation, head and upstream refs, head commit, state, problems and config. Every field is fixed
 * except marked, which RepoUpdater.updateChangedFlag sets. It maps paths between the repository
 * root and files. Its static helpers collect repositories from RepoEntry2 items, collect their
 * folders, and rebuild entries by loading them again through a RepoSource.
 */
package norterex;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class RepositoryEntry2 implements PathResolver2, ConfirmingDialogListener
{
  private final File file;
  private final RepositoryValidity status;
  private final RepositoryOperation2 repoType;
  private final RefName2 headRef;
  private final ChangeSpec headInfo;
  private final RepoState stateInfo;
  /**
   * As RepoScanner.load fills them, repoName holds the merge message read from the repository and
   * upstreamBranch the remote ref tracked by the head branch.
   */
  private final String repoName;
  private final RefName2 upstreamBranch;

  /**
   * The folder is held weakly, so getFolder returns null once the folder is collected; foldersOf
   * skips such entries.
   */
  private final WeakReference folderRef;
  private final FilePath relativePath;

  /**
   * getChildren wraps this list read-only without copying it, so later changes to the list passed
   * in show through.
   */
  private final List children;
  private final ItemList problems;
  private final RepositoryConfig settings;

  /**
   * The only mutable field.
   */
  private boolean marked;


  public RepositoryEntry2(File file, RepositoryValidity status, RepositoryOperation2 repoType, RefName2 headRef,
    ChangeSpec headInfo, RefName2 upstreamBranch, RepoState stateInfo, String repoName, Folder folder, FilePath relativePath,
    List children, ItemList problems, RepositoryConfig settings)
  {
    super();
    if (folder == null) throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
    this.file = file;
    this.status = status;
    this.repoType = repoType;
    this.headRef = headRef;
    this.stateInfo = stateInfo;
    this.repoName = repoName;
    this.upstreamBranch = upstreamBranch;
    this.headInfo = headInfo;
    this.folderRef = new WeakReference(folder);
    this.relativePath = relativePath;
    this.children = children;
    this.problems = problems;
    this.settings = settings;
  }


  // directory may not be null
  public File getDirectory(FilePath relativePath) {
    if (relativePath == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    File directory;

    // ROOT maps to the repository directory itself; any other path is resolved as a child of it,
    // so src/main gives the root's src/main subdirectory. A null file at ROOT ends in
    // IllegalStateException.
    if (FilePath.ROOT.equals(relativePath)) {
      directory = file;
      if (directory != null) return directory;
    } else {
      directory = new File(file, relativePath.getPath());
      if (directory != null) return directory;
    }

    throw new IllegalStateException("@NotNull method must not return null");
  }


  // May never be null
  public FilePath toPath(File absoluteFile)
  {
    if (absoluteFile == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // PathUtil.relative must be able to express the file relative to the root; a null result fails
    // the assertion.
    FilePath filePath = (FilePath) Assertions.notNull(PathUtil.relative(file, absoluteFile));
    if (filePath == null) throw new IllegalStateException("@NotNull method must not return null");
    return filePath;
  }


  // Result can't be null
  public File getRootDirectory()
  {
    File directory = file;
    if (directory == null) throw new IllegalStateException("@NotNull method must not return null");
    return directory;
  }


  @Override
  public String toString()
  {
    return file.getAbsolutePath();
  }


  public RepositoryValidity getStatus() {
    return status;
  }


  /**
   * getStatus and getValidity return the same field, as do getSettings and getConfig.
   */
  public RepositoryValidity getValidity() {
    return status;
  }


  public RepositoryOperation2 getRepoType() {
    return repoType;
  }

  public RefName2 getHeadRef() {
    return headRef;
  }


  public RepoState getStateInfo() {
    return stateInfo;
  }


  public String getRepoName() {
    return repoName;
  }


  /**
   * Null when load found no head commit or when the entry was built without head data.
   */
  public CommitId2 getCurrentRef()
  {
    return headInfo != null ? headInfo.getCommitId() : null;
  }


  public ChangeSpec getHeadInfo() {
    return headInfo;
  }


  public boolean isMarked() {
    return marked;
  }


  public void setMarked(boolean marked)
  {
    this.marked = marked;
  }


  public RepoView createView()
  {
    RepoView view = new RepoView(this, FilePath.ROOT);
    if (view == null) throw new IllegalStateException("@NotNull method must not return null");
    return view;
  }
  

  public Folder getFolder() {
    return (Folder) folderRef.get();
  }


  public List getChildren() {
    return Collections.unmodifiableList(children);
  }


  public ItemList getProblems() {
    return problems;
  }


  public RepositoryConfig getSettings() {
    return settings;
  }


  public RepositoryConfig getConfig() {
    return settings;
  }


  /** True if the repository could be opened, i.e. it is valid. */
  public boolean isOpen() {
    return status == RepositoryValidity.VALID;
  }


  /**
   * Only SVN remotes count here; a null config counts as none.
   */
  public boolean hasSettingsEntries() {
    return settings != null && settings.getSvnRemotes().size() > 0;
  }


  /**
   * Returns true as soon as one SVN remote is trunk.
   */
  public boolean hasFlaggedCheck()
  {
    if (settings == null) return false;

    for (Iterator iterator = settings.getSvnRemotes().iterator(); iterator.hasNext(); ) {
      SvnRemote remote = (SvnRemote) iterator.next();
      if (remote.isTrunk()) return true;
    }

    return false;
  }


  /**
   * Resolves against the entry's own relativePath within its folder; findSubRepos passes ROOT to
   * get each repository's position for the containment test.
   */
  public FilePath resolveRelative(FilePath relativePath)
  {
    return FilePath.resolve(this.relativePath, relativePath);
  }


  /**
   * Each entry's root must be a RepositoryEntry2, and entries that share the same root object
   * collapse into one.
   */
  public static Set extractRepos(Collection entries)
  {
    Set repositories = new HashSet();
    for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
      RepoEntry2 entry = (RepoEntry2) iterator.next();
      RepositoryEntry2 repoElem = (RepositoryEntry2) entry.getRoot();
      repositories.add(repoElem);
    }

    return repositories;
  }


  public static Set foldersOf(Collection repos)
  {
    Set folders = new HashSet();
    for (Iterator iterator = repos.iterator(); iterator.hasNext(); ) {
      RepositoryEntry2 repo = (RepositoryEntry2) iterator.next();
      Folder folder = repo.getFolder();
      if (folder == null) continue;
      folders.add(folder);
    }
    return folders;
  }


  /**
   * Reloads every entry; the first failure stops the loop with a DetailedException and no set is
   * returned.
   */
  public static Set openEach(Collection entries, RepoSource source) throws DetailedException
  {
    Set newRepos = new HashSet();
    for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
      RepositoryEntry2 element = (RepositoryEntry2) iterator.next();
      newRepos.add(reopen(element, source));
    }

    return newRepos;
  }


  /**
   * Loads the entry again from its root, relative path and folder, using the repository and config
   * reader that source supplies. A RepoException from load is rethrown as a DetailedException.
   */
  public static RepositoryEntry2 reopen(RepositoryEntry2 repo, RepoSource source) throws DetailedException
  {
    CommandParams params = source.paramsFor(repo);
    try {
      // load() throws this without declaring it
      if (false) throw (RepoException) null;
      return RepoScanner.load(
        repo.getRootDirectory(), repo.relativePath, repo.getFolder(),
        params.getRepository(), params.getConfigReader()
      );

    } catch (RepoException ex) {
      throw new DetailedException(ex);

    } finally {
      // The params are released whether loading returns or throws.
      params.release();
    }
  }

  public RefName2 getUpstreamBranch() {
    return upstreamBranch;
  }
}

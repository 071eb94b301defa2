/*
 * Turns a batch of changed paths in a working tree into typed PathKind changes. computeChanges
 * first needs the lock of a project frame that shows the folder; without one it reports nothing.
 * Paths inside a Git directory are sorted by RootWatcher scope, the modules file becomes a single
 * root change, and any other path is a plain change. Repositories whose index changed are then
 * scanned once each through IndexChanges, adding a ROOT change for the repository and a CHILD
 * change for each path found.
 */
package norterex;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModuleScanner extends RepositoryScanner {

  private static final FilePath MODULES_FILE = FilePath.of(".gitsvnextmodules");
  private static final FilePath SVNGIT_DIR = FilePath.resolve(GitRepository.GIT_DIR_NAME, "svn/.svngit");
  
  /**
   * Read once when the class loads, with true passed as the default.
   */
  private static final boolean REFRESH_ON_FRAME_ACTIVATION = Settings2.getBoolean("norterex.refresh-on-frame-activation", true);
  
  @NotNull private final ContextRepoSource repoSource;
  @NotNull private final WindowManager windowManager;

  public ModuleScanner(ScanContext scan, ContextRepoSource source, WindowManager windowManager) {
    super(new ModuleFilter(), scan);
    this.repoSource = source;
    this.windowManager = windowManager;
  }

  @NotNull ContextRepoSource getRepoSource() {
    return repoSource;
  }

  @Override protected boolean isRefreshOnActivation() {
    return REFRESH_ON_FRAME_ACTIVATION;
  }

  @Override protected boolean isGitDirectory(FilePath file) {
    return GitRepository.GIT_DIR_NAME.covers(file);
  }

  protected Set computeChanges(Folder source, Set paths) throws RepoException {
    DialogOwner lock = findLock(source);
    // No frame shows this folder, so there is no owner for repository dialogs and no change is
    // reported.
    if (lock == null) return Collections.emptySet();

    Set submoduleRepositories = new HashSet();
    Set changes = new HashSet();
    for (Iterator it = paths.iterator(); it.hasNext();) {
      FilePath file = ((FilePath) it.next());

      // Path inside the Git directory
      if (file.getName().equals(GitRepository.GIT_DIR_NAME.getName()) || file.getPath().startsWith(GitRepository.GIT_DIR_NAME.getName() + "/") || file.getPath().contains("/" + GitRepository.GIT_DIR_NAME.getName() + "/")) {
        // The three tests catch the Git directory itself, a path under it at the top, and one
        // under a nested Git directory, such as sub/<Git directory name>/index. The repository
        // root is looked up with the folder's root directory as bound; a path with none is
        // dropped.
        File repoRoot = GitRepository.findRepositoryRoot(source.getDirectory(file), source.getRootDirectory());
        if (repoRoot == null) continue;

        FilePath repositoryFile = PathUtil.relativize(source.getRootFile(), repoRoot);

        FilePath rel = file.relativeTo(repositoryFile);
        // Paths belonging to the repository at SVNGIT_DIR are ignored.
        if (repositoryFile.equals(SVNGIT_DIR)) continue;

        WatchScope scope = RootWatcher.classify(rel);

        // Commit-only changes need no refresh here; working-tree scope marks the path itself
        // changed.
        if (scope == WatchScope.COMMITS_ONLY) continue;
        if (scope == WatchScope.WORKING_TREE) {
          changes.add(new PathKind(file, ChangeType.CHANGED));
          continue;
        }
        Assertions.assertTrue(scope == WatchScope.INDEX_COMMITS);

        // Index changes are deferred into a set so each repository is scanned once, however many
        // of its files changed.
        submoduleRepositories.add(repositoryFile);
      } else if (isModulesFile(file, source)) {
        // The modules file maps to one change on the root, not on the file.
        changes.add(new PathKind(FilePath.ROOT, ChangeType.MODULES_FILE));
      } else {
        changes.add(new PathKind(file, ChangeType.CHANGED));
      }
    }

    for (Iterator it = submoduleRepositories.iterator(); it.hasNext();) {
      FilePath gitRoot = (FilePath) it.next();

      IndexChanges indexChanges;
      try {
        indexChanges = IndexChanges.compute(source, gitRoot, new DocumentLoader(repoSource, lock));
      } catch (DetailedException ex) {
        throw new RepoException(ex);
      }

      // The repository root is reported even when IndexChanges finds no path.
      changes.add(new PathKind(gitRoot, ChangeType.ROOT));
      for (Iterator iit = indexChanges.getChanges().iterator(); iit.hasNext();) {
        FilePath f = (FilePath) iit.next();
        changes.add(new PathKind(f, ChangeType.CHILD));
      }
    }

    return changes;
  }

  @Override
  protected Set computeChanges(FileTaskBase task, Set paths) throws RepoException {
    return computeChanges((Folder) task, paths);
  }

  @Nullable
  private DialogOwner findLock(Folder source) {
    // Each window is cast to MainFrame; the first ProjectFrame listing the folder supplies its
    // lock.
    for (Iterator it = windowManager.getWindows().iterator(); it.hasNext();) {
      MainFrame mainFrame = (MainFrame) it.next();

      if (mainFrame instanceof ProjectFrame) {
        ProjectFrame projectFrame = (ProjectFrame) mainFrame;
        if (projectFrame.getRepositories().contains(source)) {
          return projectFrame.getLock();
        }
      }
    }
    return null;
  }

  private static boolean isModulesFile(FilePath file, Folder source) {
    // True only for a file named .gitsvnextmodules lying directly at its repository's root; if sub
    // is the repository root, sub/.gitsvnextmodules counts but sub/x/.gitsvnextmodules does not.
    if (!file.getName().equals(".gitsvnextmodules")) return false;

    File repoRoot = GitRepository.findRepositoryRoot(source.getDirectory(file), source.getRootDirectory());
    FilePath repositoryFile = PathUtil.relativize(source.getRootFile(), repoRoot);
    if (repositoryFile == null) return false;

    FilePath rel = file.relativeTo(repositoryFile);
    return rel != null && rel.equals(MODULES_FILE);
  }

}

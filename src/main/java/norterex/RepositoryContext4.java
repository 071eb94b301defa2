package norterex;

import java.io.File;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a scan of one repository needs: the repository, the file system, the Git configuration
 * and, when the scan runs for the command line, the git runner and its settings.
 */
public final class RepositoryContext4
{
  @NotNull private final GitRepository repository;
  @NotNull private final FS fileSystem;
  @NotNull private final GitConfigReader2 scanConfig;
  @Nullable private final GitRunner runner;

  public RepositoryContext4(@NotNull GitRepository repository, @NotNull GitRunner runner, @NotNull GitConfigReader2 scanConfig)
  {
    this(repository, runner.getFileSystem(), scanConfig, runner);
  }

  public RepositoryContext4(@NotNull GitRepository repository, @NotNull FS fileSystem, @NotNull GitConfigReader2 scanConfig)
  {
    this(repository, fileSystem, scanConfig, null);
  }

  private RepositoryContext4(GitRepository repository, FS fileSystem, GitConfigReader2 scanConfig, GitRunner runner)
  {
    if (repository == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (scanConfig == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    this.repository = repository;
    this.fileSystem = fileSystem != null ? fileSystem : FS.DETECTED;
    this.scanConfig = scanConfig;
    this.runner = runner;
  }

  @NotNull
  public GitRepository getGitRepository()
  {
    return repository;
  }

  @NotNull
  public File getWorkTree()
  {
    return repository.getWorkTree();
  }

  @NotNull
  public FS getFS()
  {
    return fileSystem;
  }

  @NotNull
  public GitConfigReader2 getScanConfig()
  {
    return scanConfig;
  }

  /** The git runner the scan was started with; null for a scan of the changes views. */
  @Nullable
  public GitRunner getEnvironment()
  {
    return runner;
  }

  /** The settings of the git runner; null without one. */
  @Nullable
  public Attributes getStatusConfig()
  {
    return runner != null ? runner.getSettings() : null;
  }
}

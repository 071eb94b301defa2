/*
 * Clones the repository at the given URL into the submodule's path within the same root, then
 * reports the submodule entry to the result handler. AddSubmoduleDialog builds it when no revision
 * was picked, with the URL text from the config panel.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Clone a resp. the registered submodule within the working tree.
 */
final class CloneSubmoduleOperation
  extends PerRepositoryCommand
{
  //**********************************************************************************************
  // Fields
  //**********************************************************************************************

  private final RepoEntry2 submodule;

  private final RemoteUrl url;

  //**********************************************************************************************
  // Constructor
  //**********************************************************************************************

  public CloneSubmoduleOperation(RepoEntry2 submodule, @NotNull RemoteUrl url)
  {
    super(submodule.getRoot());

    this.submodule = submodule;
    this.url = url;
  }

  //**********************************************************************************************
  // Overwritten methods
  //**********************************************************************************************

  @Override
  protected void runOn(@NotNull RepoEntry2 current, @NotNull CommandParams params,
                       @NotNull Reporter reporter, @NotNull ResultHandler handler,
                       @NotNull ProgressReporter progress, @NotNull CancelToken flags)
    throws RefException
  {
    // Compares roots by reference; the command must run on the root it was built with, and the
    // target must not exist yet.
    Assertions.check(current.getRoot() == submodule.getRoot());

    // submodule must not present in working tree
    Assertions.check(!submodule.getFile().exists());

    // clone
    params.getCloneOperations().cloneRepository(submodule.getPath(), url, reporter.getMonitor());
    // The submodule entry is reported as cloned and as registered.
    handler.handle(submodule, ChangeType.CLONED, true);
    handler.handle(submodule, ChangeType.REGISTERED, true);
  }
}

/*
 * Adds a submodule from a chosen revision inside the repository it was built for. runOn asserts
 * that it runs on the submodule's root and that the target file does not exist yet. It then adds
 * the submodule, registers its path in the registry, stages that path and reports the root as
 * ADDED and the submodule as REGISTERED. Only after all of that does it ask the clone manager to
 * start cloning into the new directory. Any step that throws stops the steps after it.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import java.io.File;
import java.util.Collections;
import java.util.List;

final class AddSubmoduleOperation
  extends PerRepositoryCommand
{
  //**********************************************************************************************
  // Fields
  //**********************************************************************************************

  private final RepoEntry2 submodule;

  /**
   * Comes from the config panel's getRef, so it is the remote or the local working copy depending
   * on the svn checkbox.
   */
  private final WorkingCopy sourceRef;

  /**
   * The working copy of the revision picked in the dialog.
   */
  private final WorkingCopy targetRef;

  /**
   * Revision configuration from the config panel's getRefConfig, svn or git form per the same
   * checkbox.
   */
  private final SvnRevision config;

  private final SvnCloneManager onFinished;

  //**********************************************************************************************
  // Constructor
  //**********************************************************************************************

  public AddSubmoduleOperation(RepoEntry2 submodule,
                               @NotNull WorkingCopy sourceRef, @NotNull WorkingCopy targetRef,
                               @NotNull SvnRevision config,
                               @NotNull SvnCloneManager onFinished)
  {
    // The command is bound to the submodule's root repository.
    super(submodule.getRoot());

    this.submodule = submodule;
    this.sourceRef = sourceRef;
    this.targetRef = targetRef;
    this.config = config;
    this.onFinished = onFinished;
  }

  //**********************************************************************************************
  // Overwritten methods
  //**********************************************************************************************

  @Override
  protected void runOn(@NotNull RepoEntry2 current, @NotNull CommandParams params,
                       @NotNull Reporter reporter, @NotNull ResultHandler handler,
                       @NotNull ProgressReporter progress, @NotNull CancelToken flags)
    throws DetailedException
  {
    // Compares the roots by reference, so the command must be run on the very root object it was
    // built with.
    Assertions.check(current.getRoot() == submodule.getRoot());

    // submodule must not present in working tree
    File submoduleFile = submodule.getFile();

    // The target directory must not exist yet; an existing one fails here, before anything is
    // changed.
    Assertions.check(!submoduleFile.exists());

    // register file in working tree
    CommandOutput output = reporter.getMonitor();

    CloneHandler commands = params.getSubmoduleCommands();
    commands.addSubmodule(sourceRef, targetRef, null, config, submoduleFile, output,
                          new ProgressAdapter(progress), new FlagAdapter(flags));

    CommandHandler2 registry = params.getRegistry();
    // Registers the submodule under its path string and its path, with output going to the same
    // monitor.
    registry.register(submodule.getPathString(), submodule.getPath(), output);

    // add to repository
    ProcessRunner addCommands = params.getAddCommands();
    // Stages the root-relative path of the submodule as a one-element list.
    List<RepoFile> files = Collections.singletonList(
      new RepoFile(current.getRoot(), submodule.getPath())
    );
    // Staging happens only after the submodule files and registry entry exist.
    addCommands.add(files, true, true, reporter.getMonitor(), new ProgressAdapter(progress));
    // The root is reported as ADDED and the submodule entry as REGISTERED.
    handler.handle(current, ChangeType.ADDED, true);
    handler.handle(submodule, ChangeType.REGISTERED, true);

    // The clone starts last, so it only happens once adding, registering and staging have all
    // returned.
    onFinished.startClone(submoduleFile);
  }
}

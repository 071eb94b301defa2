/*
 * Undoes the last commit of one repository. It reads the head commit's details first, then calls
 * undoLastCommit, reports the entry as UNDONE, and saves the commit's full message as the pending
 * message. The head details must be read before the undo, because the commit message is taken from
 * them afterwards.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class UndoLastCommitOperation
  extends PerRepositoryCommand
{
  private static final Logger2 LOG = LoggerFactory.getLogger("norterex.undo");
  //**********************************************************************************************
  // Constructor
  //**********************************************************************************************

  public UndoLastCommitOperation(RepositoryEntry2 root)
  {
    super(root);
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
    LOG.info("Undo Last Commit " + current);

    GitRepository repository = params.getRepository();
    // Assertions.check passes the value through, so a repository without a head commit fails here,
    // before any undo.
    CommitId2 headId = Assertions.check(repository.getHeadCommitId());
    ChangeSpec spec = Assertions.check(repository.getCommitInfo(headId));
    CommandOutput output = reporter.getMonitor();

    // put all files in the staged state by soft reset
    params.getUndoCommands().undoLastCommit(output);

    // report changes
    handler.handle(current, ChangeType.UNDONE, false);

    // restore message in pending message
    String message = spec.getFullMessage();
    PendingMessage pendingMessage = PendingMessage.load(params.getPathResolver());
    // The full message is kept, not the short form used in the confirm dialog.
    pendingMessage.setMessage(message);
  }
}

/*
 * Command that runs a CommandRunner for an ActionBase and routes its outcome. During the run,
 * ResultHandler2 records each reported change into a shared Results. On a DetailedException every
 * root from the runner's getKeys is marked with an empty-path modified entry and the exception is
 * rethrown. In every case the results then go to the owner's execute, and after that the output
 * sink gets the message and completion flag; perform itself returns null.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

class OperationRunner2 extends AbstractCommand {

  final ActionBase owner;

  final NamedValue listener;

  final CommandRunner action;

  OperationRunner2(ActionBase owner, DialogOwner config, NamedValue listener, CommandRunner action) {
    super(config);
    this.owner = owner;
    this.listener = listener;
    this.action = action;
  }

  @Override
  protected CommandResult perform(@NotNull ProgressReporter progressReporter,
                                  @NotNull CancelToken context,
                                  @NotNull DialogOwner dialogOwner)
  throws DetailedException {
    // The sink is created before the run so the finally block can report to it even when the run
    // throws.
    OutputSink sink = this.owner.parentAction.createPresenter(this.listener);
    boolean completed = false;
    String message = null;
    Results results = Results.create();
    try {
      this.action.run(
        this.owner,
        sink.getResultSink(),
        new ResultHandler2(this, results),
        progressReporter,
        context);
      completed = true;
    } catch (DetailedException e) {
      completed = false;
      // A NorteRexException is shown as a cancel with a fixed message and logged at debug level
      // only; other failures show their own message.
      message = e instanceof NorteRexException ? "Operation cancelled." : e.getMessage();
      if (e instanceof NorteRexException) {
        AbstractCommand.log.debug("Operation cancelled.", e);
      }
      // mark every affected root after a failure
      for (PathResolver2 tree : (Set<PathResolver2>)this.action.getKeys()) {
        results.put(tree, new PendingItem(FilePath.EMPTY, ChangeType.MODIFIED, true));
      }
      throw e;
    }
    finally {
      // Nested finally: sink.write still happens if the owner's execute throws.
      try {
        this.owner.execute(results);
      }
      finally {
        sink.write(message, completed);
      }
    }
    return null;
  }

}

/*
 * Base for actions that reach repositories through a resolver and hand their work to a Target.
 * dispatch posts events to the target, and dispatchOperation, register and runWith queue commands
 * on it. runWith wraps the runner in an OperationRunner2, which reads parentAction to get an
 * output sink and at the end calls back into execute with the collected Results. getContext and
 * getRepository ask the resolver, passing the dialog owner taken from config at the time of the
 * call.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class ActionBase implements RepoSource, CommandPanelHost {

  private final Target target;

  private final DialogOwner config;

  private final ContextRepoSource resolver;

  final OutputPane parentAction;

  /**
   * Called by OperationRunner2 with the per-root results once its runner finishes, also when the
   * run threw.
   */
  protected abstract void execute(Results result) throws DetailedException;

  protected ActionBase(@NotNull Target exec,
                       @NotNull ContextRepoSource resolver,
                       @NotNull DialogOwner config,
                       @NotNull OutputPane parentAction) {
    this.parentAction = parentAction;
    this.resolver = resolver;
    this.target = exec;
    this.config = config;
  }

  public final void dispatch(@NotNull Event entry) {
    this.target.post(entry);
  }

  public final void dispatchOperation(@NotNull AbstractCommand operation) {
    this.target.execute(operation);
  }

  public final void register(@NotNull CommandExecutor executor) {
    this.target.execute(new ExecutorTask(executor, this, this.config));
  }

  public final void runWith(@NotNull CommandRunner runner,
                            @NotNull NamedValue listener) {
    OperationRunner2 operationRunner = new OperationRunner2(
      this,
      this.config,
      listener,
      runner
    );
    this.target.execute(operationRunner);
  }

  public final RepositorySession getContext(boolean select) {
    DialogOwner owner = this.config.getDialogOwner();
    return this.resolver.open(select, owner);
  }

  public final CommandParams getRepository(PathResolver2 entry) {
    return this.resolver.getHandle(entry, this.config.getDialogOwner());
  }

  public final RepoSource asKeys() {
    return this;
  }

}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the other repositories a session's commands need (e.g. submodules) with the session's own
 * environment, so they run with the same settings as the session.
 */
final class SessionListener implements RepositoryOpener {
  @NotNull
  private final CommandParams.Environment environment;

  SessionListener(@NotNull CommandParams.Environment environment) {
    this.environment = environment;
  }

  @NotNull
  public CommandParams open(@NotNull PathResolver2 root) {
    return new CommandParams(root, environment, this);
  }
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What the repositories opened for one dialog owner share: the Git runner, the command
 * factory, the repository pool, the config reader and the authentication prompts.
 */
public final class RepositorySession implements CommandParams.Environment {

  @NotNull
  private final GitRunner gitRunner;
  @NotNull
  private final ServiceFactory serviceFactory;
  @NotNull
  private final RepositoryFactory2 repositoryFactory;
  @NotNull
  private final GitConfigReader2 configReader;
  @NotNull
  private final AuthHandlerHolder authHandler;

  public RepositorySession(@NotNull GitRunner gitRunner, @NotNull ServiceFactory serviceFactory,
                           @NotNull RepositoryFactory2 repositoryFactory, @NotNull GitConfigReader2 configReader,
                           @NotNull AuthHandlerHolder authHandler) {
    this.gitRunner = gitRunner;
    this.serviceFactory = serviceFactory;
    this.repositoryFactory = repositoryFactory;
    this.configReader = configReader;
    this.authHandler = authHandler;
  }

  @NotNull
  public GitRunner getGitRunner() {
    return gitRunner;
  }

  @NotNull
  public RepositoryFactory2 getRepositoryFactory() {
    return repositoryFactory;
  }

  @NotNull
  public ServiceFactory getServiceFactory() {
    return serviceFactory;
  }

  @NotNull
  public GitConfigReader2 getConfigReader() {
    return configReader;
  }

  @NotNull
  public AuthHandlerHolder getAuthHandler() {
    return authHandler;
  }

  /** The Git runner, under the name the clone tasks use. */
  @NotNull
  public GitRunner getSettings() {
    return gitRunner;
  }

  /** The command factory, under the name the clone tasks use. */
  @NotNull
  public ServiceFactory getRemote() {
    return serviceFactory;
  }

  /** The config reader, under the name the clone tasks use. */
  @NotNull
  public GitConfigReader2 getOptions() {
    return configReader;
  }

  /** The authentication prompts, under the name the clone tasks use. */
  @NotNull
  public AuthHandlerHolder getFlags() {
    return authHandler;
  }
}

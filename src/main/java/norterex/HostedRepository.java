package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A repository of a hosting account: its name, the project it belongs to if the provider has
 * projects, and the URL to clone it from.
 */
public final class HostedRepository {

  private final String name;
  private final String project;
  private final String url;

  public HostedRepository(@NotNull String name, @Nullable String project, @NotNull String url) {
    this.name = name;
    this.project = project;
    this.url = url;
  }

  @NotNull
  public String getName() {
    return name;
  }

  @Nullable
  public String getProject() {
    return project;
  }

  @NotNull
  public String getUrl() {
    return url;
  }

  public String toString() {
    return url;
  }
}

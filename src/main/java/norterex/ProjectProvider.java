package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProjectProvider {

  boolean isOpen(@NotNull Project project);

  @NotNull public Preferences getPreferences();

  boolean isActive(Project x);

  /**
   * May be null for a project that has no context.
   */
  @Nullable
  public ProjectContext getContext(Project project);

  /** The project shown where the request comes from, or null. */
  @Nullable
  Project getCurrentProject();

  /** Whether the project is open here already. */
  default boolean containsProject(@NotNull Project project) {
    return isOpen(project);
  }

  /** Whether the project may be opened here. */
  default boolean isValidProject(@NotNull Project project) {
    return isActive(project);
  }

  /** Opens the project here. */
  default void select(@NotNull Project project) {
    getContext(project);
  }

}

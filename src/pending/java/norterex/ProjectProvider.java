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

}

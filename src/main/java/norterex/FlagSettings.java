package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Where the view flags of the selected project take effect: the view context they switch, and
 * the store that keeps the project's view settings.
 */
public interface FlagSettings {

  @NotNull
  ViewContext getContext();

  /**
   * Stores the changed view settings of the project.
   */
  void commit();
}

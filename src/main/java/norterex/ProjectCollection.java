package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProjectCollection {

  /**
   * Current and previous may be null; getAll never is.
   */
  @Nullable
  public Project getCurrent();

  @Nullable
  public Project getPrevious();

  @NotNull List getAll();

  /** The working trees (Folder) the window shows. */
  @NotNull List getFolders();
  
}

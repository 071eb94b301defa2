package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProjectContext {

  /**
   * The file filter and clone manager may be absent; the other accessors never return null.
   */
  @Nullable
  public FileSetFilter getFileFilter();

  @NotNull public ActionMap getActionMap();

  @NotNull public OutputSink getOutputSink(@NotNull NamedValue name);

  @Nullable public SvnCloneManager getCloneManager();

  @NotNull public RepoSource getRepoSource();

}

package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProjectContext {

  /**
   * The file filter and clone manager may be absent; the other accessors never return null.
   */
  @Nullable
  public FileSetFilter getFileFilter();

  @NotNull public ActionContext getActionMap();

  @NotNull public OutputSink getOutputSink(@NotNull NamedValue name);

  @Nullable public SvnCloneManager getCloneManager();

  @NotNull public RepoSource getRepoSource();

  /** The directories cloned and opened from this window. */
  @NotNull public Collection getRecentLocations();

  /** The state of the window's directory view: the working trees it shows. */
  @NotNull public ViewState getSelection();


  /** Where the window's actions run their commands: the action context. */
  @NotNull
  default ActionContext getHost() {
    return getActionMap();
  }

  @NotNull
  default RepoSource getSource() {
    return getRepoSource();
  }

  @Nullable
  default FileSetFilter getFileSetFilter() {
    return getFileFilter();
  }

  /** The output sink named by filter. */
  @NotNull
  default OutputSink open(@NotNull PrefixFilter filter) {
    return getOutputSink(filter);
  }

}

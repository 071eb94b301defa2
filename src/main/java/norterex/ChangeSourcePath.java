package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A directory seen from one state of the changes model: the state and the path in it.
 */
public final class ChangeSourcePath
{
  @Nullable private final ScanState state;
  @NotNull private final FilePath target;


  public ChangeSourcePath(@Nullable ScanState state, @NotNull FilePath target)
  {
    this.state = state;
    this.target = target;
  }


  @Nullable
  public ScanState getState()
  {
    return state;
  }


  /** The path relative to the state's root. */
  @NotNull
  public FilePath getTarget()
  {
    return target;
  }


  @Override
  public String toString()
  {
    return state + ":" + target;
  }
}

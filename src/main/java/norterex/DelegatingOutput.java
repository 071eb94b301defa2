/*
 * Forwards every line on both output streams unchanged to the wrapped CommandOutput. A subclass
 * overrides printOut or printErr to alter one stream and calls super to pass lines on.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract output that delegates to a normal {@link CommandOutput}.
 */
public abstract class DelegatingOutput
  implements CommandOutput
{
  //**********************************************************************************************
  // Fields
  //**********************************************************************************************

  private final CommandOutput delegate;

  //**********************************************************************************************
  // Constructor
  //**********************************************************************************************

  protected DelegatingOutput(@NotNull CommandOutput delegate)
  {
    // The delegate is fixed at construction and receives every forwarded line.
    this.delegate = delegate;
  }

  //**********************************************************************************************
  // Overwritten methods
  //**********************************************************************************************

  @Override
  public void printOut(@NotNull String line)
  {
    delegate.printOut(line);
  }

  @Override
  public void printErr(@NotNull String line)
  {
    delegate.printErr(line);
  }
}

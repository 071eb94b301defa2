/*
 * Immutable pairing of a non-null name with a boolean flag, read back through the two getters.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class NamedFlag {
  private final String name;
  private final boolean flag;

  public NamedFlag(@NotNull String name, boolean flag) {
    this.name = name;
    this.flag = flag;
  }

  public String getName() {
    return name;
  }

  public boolean getFlag() {
    return flag;
  }
}

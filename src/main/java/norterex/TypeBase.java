package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A named constant of a fixed set, compared by identity.
 */
public abstract class TypeBase {

  private final String name;

  protected TypeBase(@NotNull String name) {
    this.name = name;
  }

  @NotNull
  public final String getName() {
    return name;
  }

  public String toString() {
    return name;
  }
}

/*
 * Resolves every conflict to the same DiffOptions2 value fixed at construction, ignoring both the
 * base line and the conflicting line it is given.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ConstantResolver
implements Resolver {
  private final DiffOptions2 result;

  public ConstantResolver(@NotNull DiffOptions2 result) {
    if (result == null) {
      throw new IllegalArgumentException("result cannot be null");
    }
    this.result = result;
  }

  @Override
  public DiffOptions2 resolve(ConflictLine baseLine, ConflictLine conflictLine) {
    return result;
  }
}

/*
 * Makes a non-null ParsedMessage from a commit id and an optional message; implementations also
 * offer reset.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ResourceFactory
{
  @NotNull
  ParsedMessage create(@NotNull CommitId2 commitId, @Nullable String message);

  void reset();
}

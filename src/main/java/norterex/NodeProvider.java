/*
 * Callback that derives an object, possibly null, from node links and the commit row list.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NodeProvider {
   @Nullable
   Object provide(@NotNull NodeLinks links, @NotNull CommitRowList rows);
}

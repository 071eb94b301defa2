package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the label of the action with the key.
 */
public interface KeyResolver {

  String resolve(@NotNull ActionKey key);
}

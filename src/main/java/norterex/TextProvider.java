package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The text shown for an action key.
 */
public interface TextProvider {
	String getText(@NotNull ActionKey key);
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Something that tells listeners of its changes, such as a column whose colors can change.
 */
public interface ListenerSource {
	void addListener(@NotNull ValueCallback listener);
}

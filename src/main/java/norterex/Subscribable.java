package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Runs background work handed to it.
 */
public interface Subscribable {
	void subscribe(@NotNull Event subscriber);
}

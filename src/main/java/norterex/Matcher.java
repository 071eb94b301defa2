package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Turns a search query into a predicate on texts.
 */
public interface Matcher {
	@NotNull
	TextPredicate compile(@NotNull String query);
}

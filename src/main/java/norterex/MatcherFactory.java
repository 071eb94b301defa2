package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The matcher of the table and tree searches: compiles a query into a predicate on row texts.
 */
public class MatcherFactory implements Matcher {

	@NotNull
	private final TextMatcher textMatcher;

	public MatcherFactory(@NotNull MatchMode mode) {
		this(new TextMatcher(mode));
	}

	public MatcherFactory(@NotNull TextMatcher textMatcher) {
		if (textMatcher == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.textMatcher = textMatcher;
	}

	/** A matcher in the given mode; without ignoreCase the DEFAULT mode matches with case. */
	@NotNull
	public static MatcherFactory create(boolean ignoreCase, @NotNull MatchMode mode) {
		if (!ignoreCase && mode == MatchMode.DEFAULT) {
			return new MatcherFactory(MatchMode.CASE_SENSITIVE);
		}
		return new MatcherFactory(mode);
	}

	@NotNull
	public TextPredicate compile(@NotNull final String query) {
		if (query == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return new TextPredicate() {
			public boolean test(String text) {
				return text != null && textMatcher.matches(query, text);
			}
		};
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Matches texts against one query in a match mode.
 */
public final class TextMatcher {

	@NotNull
	private final MatchMode mode;

	public TextMatcher(@NotNull MatchMode mode) {
		if (mode == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.mode = mode;
	}

	@NotNull
	public MatchMode getMode() {
		return mode;
	}

	/** Whether text matches query in this mode; an empty query matches every text. */
	public boolean matches(@NotNull String query, @NotNull String text) {
		switch (mode) {
			case WHOLE_TEXT:
				return text.toLowerCase().contains(query.toLowerCase());
			case CASE_SENSITIVE:
				for (String word : query.trim().split("\\s+")) {
					if (word.length() > 0 && !text.contains(word)) {
						return false;
					}
				}
				return true;
			default:
				final String lower = text.toLowerCase();
				for (String word : query.trim().toLowerCase().split("\\s+")) {
					if (word.length() > 0 && !lower.contains(word)) {
						return false;
					}
				}
				return true;
		}
	}
}

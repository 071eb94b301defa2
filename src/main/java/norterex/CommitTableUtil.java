/*
 * Static helpers for commit tables: a caption that joins a date and an author, and a factory that
 * wraps a row matcher in a RepositoryFilter.
 */
package norterex;

import java.text.Format;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public final class CommitTableUtil {
	/**
	 * Formats the ChangeSpec date with the provider's date-time format and appends " by " and the
	 * author name.
	 */
	public static String formatDateAndAuthor(ChangeSpec spec, DateFormatProvider dateProvider) {
		Format format = dateProvider.getDateTimeFormat();
		Date date = spec.getDate();
		String formatted = format.format(date);
		return formatted + " by " + spec.getAuthorName();
	}

	@NotNull
	public static TableRowMatcher wrapFilter(@NotNull CommitLookup repository, @NotNull ItemModel model, TableRowMatcher matcher) {
		if (repository == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (model == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			return new RepositoryFilter(model, repository, matcher);
		}
	}
}

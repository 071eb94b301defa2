/*
 * Picks the change to navigate to. findFirst and findLast get a line range from DiffSearchHelper
 * and pass it to findNearestDiff with fraction 0.5, casting the search options to
 * PositionResolver. findNearestDiff only uses the first change of the range's start document. When
 * there is no document or no change, it returns a result with a null document and offsets 0, 0.
 * The generic variants cast the ConflictLine to DiffDocument and delegate.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DiffLocator implements SearchStrategy {
	public static SearchResult findNearestDiff(@Nullable LineRange range, @NotNull PositionResolver resolver, double fraction) {
		if (resolver == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		// A null range gives null rather than an empty SearchResult, so callers see two different
		// kinds of "nothing found".
		if (range == null) {
			return null;
		}

		DiffDocument document = (DiffDocument) range.getStart();
		if (document == null) {
			return new SearchResult(range, fraction, null, 0, 0);
		}

		List changes = document.getChanges();
		if (changes != null && !changes.isEmpty()) {
			DiffChange change = (DiffChange) changes.get(0);
			int start = resolver.resolveStart(change);
			int end = resolver.resolveEnd(change);
			return new SearchResult(range, fraction, document, start, end);
		} else {
			return new SearchResult(range, fraction, null, 0, 0);
		}
	}

	@Override
	public SearchResult findFirst(DiffDocument document, DiffInput input, DiffSearchOptions options) {
		return findNearestDiff(DiffSearchHelper.firstRange(document, input, options), (PositionResolver) options, 0.5);
	}

	@Override
	public SearchResult findLast(DiffDocument document, DiffInput input, DiffSearchOptions options) {
		return findNearestDiff(DiffSearchHelper.lastRange(document, input, options), (PositionResolver) options, 0.5);
	}

	@Override
	public SearchResult findFirstGeneric(ConflictLine line, DiffInput input, DiffSearchOptions options) {
		return this.findFirst((DiffDocument) line, input, options);
	}

	@Override
	public SearchResult findLastGeneric(ConflictLine line, DiffInput input, DiffSearchOptions options) {
		return this.findLast((DiffDocument) line, input, options);
	}
}

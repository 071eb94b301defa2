package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Matches the rows of a table model against a search text, used by {@link TableSearch}.
 */
public abstract class TableRowMatcher<T> {
	private final ItemModel model;

	public TableRowMatcher(@NotNull ItemModel model) {
		// Keeps the model currently set on the given model's table, not the argument itself. That
		// model must be an ItemModel, or the cast throws.
		this.model = (ItemModel) model.getTable().getModel();
	}

	/**
	 * The number of the rows in the model of the table.
	 */
	public int getRowCount() {
		return model.getRowCount();
	}

	@NotNull
	protected Matcher createDefaultMatcher() {
		// Each call builds a new matcher with MatchMode.DEFAULT.
		return MatcherFactory.create(true, MatchMode.DEFAULT);
	}

	/**
	 * Creates a filter predicate from the default matcher and a query string.
	 *
	 * @param query	The search term string.
	 * @return	The filter predicate to pass into {@link #matchesRow}.
	 * @see	#createDefaultMatcher
	 */
	@NotNull
	public TextPredicate createMatcher(@NotNull String query) {
		// Compiles the query on every call, so callers compile once and reuse the predicate across
		// rows.
		return createDefaultMatcher().compile(query);
	}

	/**
	 * Checks if a row matches a predicate obtained by calling {@link #createMatcher}.
	 *
	 * @param matcher	The filter predicate, as obtained by calling {@link #createMatcher}.
	 * @param index	The index of the row to be checked.
	 * @return	<code>true</code>, if the row contents match the filter query of the predicate.
	 */
	public boolean matchesRow(@NotNull TextPredicate matcher, int index) {
		Object item = model.getItemAt(index);
		// Null items and items whose textOf returns null never match.
		if (item == null) {
			return false;
		}

		String text = textOf(item);
		return (text != null) && matcher.test(text);
	}

	/**
	 * Method that extracts the text part of a model data object, suitable for consumption by a {@link TextPredicate}.
	 *
	 * @param item		The model data object whose contents should be extracted.
	 * @return	The text to be matched, or <code>null</code> if the object does not match.
	 */
	@Nullable
	protected String textOf(@NotNull Object item) {
		return getLabel((T) item);
	}

	/**
	 * The text of an item of type T, for matchers that give it by type; null matches nothing.
	 */
	@Nullable
	protected String getLabel(@NotNull T item) {
		return null;
	}
}

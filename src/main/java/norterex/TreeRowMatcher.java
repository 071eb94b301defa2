package norterex;

import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Matches the rows of a tree against a search text. The root row never matches.
 */
public abstract class TreeRowMatcher<T> {
	private final TreeView tree;

	public TreeRowMatcher(@NotNull TreeView tree) {
		this.tree = tree;
	}

	/**
	 * Method that extracts the text part of a model data object, suitable for consumption by a {@link TextPredicate}.
	 *
	 * @param item		The model data object whose contents should be extracted.
	 * @return	The text to be matched, or <code>null</code> if the object does not match.
	 */
	@Nullable
	protected abstract String textOf(@NotNull T item);

	/**
	 * The number of the rows of the tree.
	 */
	public int getRowCount() {
		return tree.getRowCount();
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
		return createDefaultMatcher().compile(query);
	}

	/**
	 * Creates the default matcher, which is used by {@link #createMatcher createMatcher} when creating predicates.
	 *
	 * @return	The matcher.
	 */
	@NotNull
	protected Matcher createDefaultMatcher() {
		// Unlike TableRowMatcher, this constructs MatcherFactory directly.
		return new MatcherFactory(MatchMode.DEFAULT);
	}

	/**
	 * Checks if a tree row matches a predicate obtained by calling {@link #createMatcher}.
	 *
	 * @param matcher	The filter predicate, as obtained by calling {@link #createMatcher}.
	 * @param index	The index of the row to be checked.
	 * @return	<code>true</code>, if the row contents match the filter query of the predicate.
	 */
	public boolean matchesRow(TextPredicate matcher, int index) {
		// index must be a row of the tree.
		TreePath path = tree.getPathForRow(index);
		// A path with one element is the root row, which never matches.
		if (path.getPathCount() == 1) {
			return false;
		}

		Object item = path.getLastPathComponent();
		// Null nodes and nodes whose textOf returns null never match.
		if (item == null) {
			return false;
		}

		String text = textOf((T) item);
		return (text != null) && matcher.test(text);
	}
}

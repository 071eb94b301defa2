/*
 * Row matcher that tests commit table rows against the search text of the ChangeSpec the
 * repository returns for each row. It also accepts any row that an optional delegate matcher
 * accepts.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class RepositoryFilter extends TableRowMatcher {
	final CommitLookup repository;
	final TableRowMatcher delegate;

	RepositoryFilter(ItemModel model, CommitLookup repository, TableRowMatcher delegate) {
		super(model);
		this.repository = repository;
		this.delegate = delegate;
	}

	@NotNull
	protected Matcher createDefaultMatcher() {
		// The default matcher matches text in the default mode.
		MatcherFactory matcher = new MatcherFactory(new TextMatcher(MatcherConstants.DEFAULT_MODE));
		if (matcher == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return matcher;
		}
	}

	protected String textOf(Object row) {
		// Rows the repository can't resolve give null text.
		ChangeSpec spec = (ChangeSpec) this.repository.lookup(row);
		return spec == null ? null : spec.getSearchText();
	}

	public boolean matchesRow(@NotNull TextPredicate predicate, int row) {
		if (predicate == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// The delegate is tried first; with a null delegate only this filter's own text match
			// counts.
			return this.delegate != null && this.delegate.matchesRow(predicate, row) || super.matchesRow(predicate, row);
		}
	}
}

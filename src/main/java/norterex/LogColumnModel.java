/*
 * Column registry for commit log tables that registers each commit column as a listener and wraps
 * it with the repository lookup before storing it. The basic columns (commit date, author,
 * optional message) go in through addItem. The extended columns go through removeCommitItem, which
 * stores them with addRootItem. The SVN revision column is optional and goes through addItem.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class LogColumnModel extends ItemRegistry {
	private final CommitLookup repository;

	public LogColumnModel(@NotNull CommitLookup repository) {
		if (repository == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.repository = repository;
		}
	}

	public void addBasicColumns(DateFormatProvider dateProvider, boolean addMessage) {
		this.addCommitItem(new CommitDateColumn(dateProvider));
		this.addCommitItem(new AuthorColumn());
		if (addMessage) {
			this.addCommitItem(new MessageColumn2());
		}

	}

	public void addExtendedColumns(DateFormatProvider dateProvider, boolean addSvnRev) {
		// Each of these goes through removeCommitItem, which stores the wrapped column with
		// addRootItem.
		this.removeCommitItem(new AuthorEmailColumn());
		this.removeCommitItem(new DateColumn(dateProvider));
		this.removeCommitItem(new CommitterColumn());
		this.removeCommitItem(new CommitterEmailColumn());
		this.removeCommitItem(new ShaIdColumn());
		if (addSvnRev) {
			this.addCommitItem(new SvnRevColumn());
		}

	}

	public void addAllColumns(DateFormatProvider dateProvider, boolean addMessage, boolean addSvnRev) {
		// The basic columns are added before the extended ones.
		this.addBasicColumns(dateProvider, addMessage);
		this.addExtendedColumns(dateProvider, addSvnRev);
	}

	/**
	 * Adds a column that shows the rows themselves, without commit lookup.
	 */
	public void addColumn(Item column) {
		// Plain columns are stored as given, without listener registration or repository wrapping.
		this.addItem(column);
	}

	public void addCommitItem(ColumnItem column) {
		// The registry holds the wrapped column, not the one passed in.
		column = this.prepareItem(column);
		this.addItem(column);
	}

	public void removeCommitItem(ColumnItem column) {
		column = this.prepareItem(column);
		this.addRootItem(column);
	}

	private ColumnItem prepareItem(ColumnItem column) {
		// Listener registration uses the unwrapped column, before wrapping.
		this.registerListener(column);
		column = ItemWrapper.wrap(column, this.repository);
		return column;
	}
}

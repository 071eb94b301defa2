/*
 * Row-colouring model for the commit list. It highlights the first commit of a chosen pair, marks
 * a row pair joining the two commits as added, and dims rows by reachability from a base revision.
 * The dimming set is rebuilt when showOnlyChanged flips or the table model changes. A table change
 * first refreshes the base revision, so no rows are dimmed before the first table change.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class RevisionSelectionModel extends AbstractRowColors {
	private final ListTable table;
	/**
	 * Holds unreachable rows normally and reachable rows when showOnlyChanged is set; it stays
	 * empty while baseRevision is null.
	 */
	private final Set filteredRevisions = new HashSet();
	private final RepositoryChooser context;
	private boolean showOnlyChanged;
	private CommitId2 baseRevision;
	private RepositoryEntry firstCommit;
	private RepositoryEntry secondCommit;

	/**
	 * Installs the model as the table's selection and registers a listener that refreshes the base
	 * revision and the filter on each table model change.
	 */
	public static RevisionSelectionModel create(RepositoryChooser chooser, CommitId2 baseRevision) {
		ListTable table = chooser.getListView();
		chooser.setPreselected(baseRevision);

		RevisionSelectionModel model = new RevisionSelectionModel(table, chooser);
		table.setSelection(model);
		table.addModelListener(new RevisionTableListener(model, chooser, baseRevision));
		return model;
	}

	private RevisionSelectionModel(ListTable table, RepositoryChooser chooser) {
		super(table.getSelection());
		this.table = table;
		this.context = chooser;
	}

	@Override
	protected boolean isAdded(RowItem row1, RowItem row2) {
		if (firstCommit != null && secondCommit != null) {
			// Matches by identity and ignores order, so a row pair counts whether it runs
			// first-to-second or second-to-first.
			return (row1 == firstCommit && row2 == secondCommit) || (row1 == secondCommit && row2 == firstCommit);
		}
		return false;
	}

	@Override
	protected boolean isRemoved(RowItem row1, RowItem row2) {
		// A row pair is marked removed only when both of its rows are dimmed.
		return isDimmed(row1) && isDimmed(row2);
	}

	@Override
	protected boolean isHighlighted(RowItem row) {
		return row == firstCommit;
	}

	@Override
	protected boolean isDimmed(RowItem row) {
		return filteredRevisions.contains(row);
	}

	public void setShowOnlyChanged(boolean showOnlyChanged) {
		// Returns early on an unchanged flag, which skips the rebuild and repaint. setCommits, by
		// contrast, only repaints.
		if (this.showOnlyChanged == showOnlyChanged) {
			return;
		}
		this.showOnlyChanged = showOnlyChanged;
		rebuildFilter();
		table.repaint2();
	}

	public void setCommits(RepositoryEntry firstCommit, RepositoryEntry secondCommit) {
		if (this.firstCommit == firstCommit && this.secondCommit == secondCommit) {
			return;
		}
		this.firstCommit = firstCommit;
		this.secondCommit = secondCommit;
		table.repaint2();
	}

	void rebuildFilter() {
		filteredRevisions.clear();
		if (this.baseRevision == null) {
			return;
		}
		CommitReachability reachability = CommitReachability.create(Collections.singleton(this.baseRevision), context.getSettings());
		if (showOnlyChanged) {
			collectChanged(reachability);
		}
		else {
			collectUnchanged(reachability);
		}
	}

	void updateBaseRevision(CommitGraphModel graph, CommitId2 commitId) {
		// Keeps the previous base revision when the graph or its head is missing.
		if (graph == null || graph.getHead() == null) {
			return;
		}
		this.baseRevision = commitId;
	}

	private void collectChanged(CommitReachability reachability) {
		for (RowItem row : (List<RowItem>) table.getItems()) {
			if (reachability.isReachable(this.baseRevision, row.getNode().getCommitId())) {
				filteredRevisions.add(row);
			}
		}
	}

	private void collectUnchanged(CommitReachability reachability) {
		for (RowItem row : (List<RowItem>) table.getItems()) {
			if (!reachability.isReachable(this.baseRevision, row.getNode().getCommitId())) {
				filteredRevisions.add(row);
			}
		}
	}
}

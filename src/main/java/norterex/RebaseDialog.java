/*
 * Wizard page for choosing what to rebase from a commit graph. In single-commit mode the user
 * picks a target commit for HEAD's commits; otherwise the user picks a range of commits not
 * reachable from HEAD, to be rebased onto HEAD. prepareRebase and RebaseExecution load the graph,
 * record HEAD, compute the rebasable rows and attach table and selector listeners. Each reload
 * recomputes baseRef, rangeBase and the selectable rows from the table selection, and stores any
 * validation error for onCommit to throw. createRebaseTask turns baseRef and rangeBase into a
 * RebaseToAction.
 */
package norterex;

import java.awt.Container;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RebaseDialog extends ValidatedWizardPage {
	final RepositoryEntry2 repo;
	/**
	 * Rows whose commit HEAD cannot reach, filled by updateRebasableCommits. When the set is
	 * empty, every selection reports that nothing can be rebased.
	 */
	private final Set rebasableCommits = new HashSet();
	final RepositoryChooser graphPanel;
	ListTable commitTable;
	private JLabel messageLabel;
	BooleanOption rebaseModeSelector;
	private CommitRef baseRef;
	/**
	 * Commit of the first child row of the range end. It stays null without an end and is always
	 * null in single-commit mode.
	 */
	private CommitId2 rangeBase;
	CommitId2 headCommit;
	/**
	 * Cleared while the graph is prepared and set last in RebaseExecution.execute. Until then,
	 * stored validation errors carry no message text.
	 */
	boolean initialized;
	/**
	 * Rows reported by isSelectable. Each recompute replaces this set and starts it empty.
	 */
	private Set selectableCommits = Collections.emptySet();
	private boolean singleCommitMode;
	/**
	 * Read and written under the instance lock. Once set, prepareRebase hands RebaseExecution no
	 * refresh result.
	 */
	private boolean executed;
	/**
	 * Error from the last failed selection check, or null while the selection is valid.
	 */
	private ValidationException error;

	public RebaseDialog(@NotNull RepositoryEntry2 taskfile, @NotNull LogContext logcontext,
	                    @NotNull RebaseLogPanel rebaselogpanel, @NotNull DialogOwner config2) {
		super("Log Graph", rebaselogpanel);
		repo = taskfile;
		graphPanel = new RepositoryChooser(RepositoryScope.create(repo.createView()), logcontext, config2);
	}

	@Override
	public String getTitle() {
		if (singleCommitMode) {
			return "Select the commit to which the HEAD commits should be rebased.";
		} else {
			return "Select the commit range which should be rebased to HEAD. The range can be defined by one commit (start) or two commits (start, end).";
		}
	}

	@Override
	@NotNull
	public JComponent createComponent(@NotNull Container container) {
		JComponent jcomponent = ComponentFactory3.addPanel(container);
		JComponent jcomponent1 = graphPanel.createComponent(jcomponent);
		graphPanel.applyFilter(new DoubleClickAction(this, "double-click"));
		// The selector is forced to false right after creation, before any selection exists.
		rebaseModeSelector = BooleanOption.create("Rebase", "Single Commit", "Commit Range", true, jcomponent);
		rebaseModeSelector.setValue(false);
		messageLabel = LabelFactory.createLabel(null, jcomponent);
		commitTable = graphPanel.getListView();
		commitTable.setSelectionModel2(new IndexSelectionModel());
		commitTable.setFilter(new RebaseCommitFilter(commitTable, this));
		// Mnemonics are assigned once the selector and the graph panel have both added their
		// components, so all of them share one assigner.
		MnemonicAssigner mnemonicassigner = MnemonicAssigner.create();
		rebaseModeSelector.apply(mnemonicassigner);
		graphPanel.addComponents(mnemonicassigner);
		mnemonicassigner.assignMnemonics();
		// The graph spans five grid cells beside the selector and the message label.
		GridBuilder gridbuilder = new GridBuilder(jcomponent);
		gridbuilder.addFixedColumn();
		gridbuilder.addDefaultColumnSpacing();
		gridbuilder.addFixedColumn();
		gridbuilder.addWideConditionalRow();
		gridbuilder.addStretchColumn();
		gridbuilder.addStretchRow();
		gridbuilder.addDefaultRowPadding();
		gridbuilder.addRow();
		gridbuilder.placeComponentSpan(jcomponent1, 0, 0, 1, 5);
		gridbuilder.placeNode(rebaseModeSelector, 2, 0);
		gridbuilder.placeComponent(messageLabel, 2, 4);
		return jcomponent;
	}

	@Override
	protected void onCommit() throws ValidationException {
		// Blocks finishing the page with the error stored by the last showMessage call.
		if (error != null) {
			throw error;
		} else {
			return;
		}
	}

	/**
	 * Only the selector state is refreshed here; the rebase state is recomputed on the next
	 * reload.
	 */
	public void setSingleCommitMode(boolean flag) {
		singleCommitMode = flag;
		updateControls();
	}

	public Executable prepareRebase() throws DetailedException {
		CommandResult executable;
		// Only the first call clears initialized and asks the graph panel for a refresh result.
		// Later calls pass null, so execution skips the refresh and listener setup.
		if (isExecuted()) {
			executable = null;
		} else {
			initialized = false;
			executable = graphPanel.prepareRefreshResult();
			markExecuted();
		}
		return new RebaseExecution(this, executable);
	}

	public void refreshGraph() {
		graphPanel.resetState();
	}

	@NotNull
	public CommandRunner createRebaseTask(@NotNull RebaseConfiguration rebaseconfiguration) {
		// In single-commit mode baseRef is the target that HEAD's commits move to. Otherwise
		// baseRef is the range start and rangeBase its optional base, with true marking the range
		// form. baseRef must already be set by a valid selection, as Assertions.notNull requires.
		if (singleCommitMode) {
			CommitRef revision = Assertions.notNull(baseRef);
			return new RebaseToAction(repo, revision, false, RefName2.NONE, null, rebaseconfiguration);
		} else {
			CommitRef revision1 = Assertions.notNull(baseRef);
			CommitId2 commitid = rangeBase;
			return new RebaseToAction(repo, RefName2.NONE, true, revision1, commitid, rebaseconfiguration);
		}
	}

	public boolean isRebasable(@NotNull RowItem rowitem) {
		return rebasableCommits.contains(rowitem);
	}

	public boolean isSelectable(@NotNull RowItem rowitem) {
		return selectableCommits.contains(rowitem);
	}

	private synchronized boolean isExecuted() {
		return executed;
	}

	private synchronized void markExecuted() {
		executed = true;
	}

	/**
	 * When flag is set, the text becomes the stored error (dropped before initialization) and the
	 * label is cleared. Otherwise the error is cleared and the text is shown in the label.
	 * clearError runs in both cases.
	 */
	private void showMessage(boolean flag, String s) {
		if (flag) {
			error = new ValidationException(initialized ? s : null);
			messageLabel.setText(null);
		} else {
			error = null;
			messageLabel.setText(s);
		}
		clearError();
	}

	/**
	 * In single-commit mode the selector is disabled and forced to false. In range mode
	 * setTrueValue receives whether a row is selected, and with no row the value is forced back to
	 * false.
	 */
	final void updateControls() {
		if (singleCommitMode) {
			rebaseModeSelector.setEnabled2(false);
			rebaseModeSelector.setValue(false);
		} else {
			boolean flag = graphPanel.getListView().getSelectedElement() != null;
			rebaseModeSelector.setTrueValue(flag);
			if (!flag) {
				rebaseModeSelector.setValue(false);
				return;
			}
		}
	}

	final void reload() {
		// State is recomputed before the repaint so the table shows the new sets.
		computeRebaseState();
		commitTable.repaint2();
	}

	private void computeRebaseState() {
		Set set;
		// Results are reset first, so each early return leaves no base, no range base and no
		// selectable rows.
		baseRef = null;
		rangeBase = null;
		selectableCommits = Collections.emptySet();
		List list = commitTable.getSelectedElements();
		int i = list.size();
		if (rebasableCommits.isEmpty()) {
			showMessage(true, "Nothing to rebase found in this branch, please select a different one.");
			return;
		}
		if (singleCommitMode) {
			// With no row selected, an error without text is stored; two or more rows ask for
			// exactly one.
			if (i != 1) {
				String s;
				if (i > 1) {
					s = "Select the commit where you want the HEAD to be rebased to.";
				} else {
					s = null;
				}
				showMessage(true, s);
				return;
			}
			RowItem rowitem = (RowItem) list.get(0);
			// The targets are HEAD's commits that the chosen commit cannot reach. None means HEAD
			// or one of its ancestors was picked.
			Set set1 = findTargetCommits(rowitem.getCommitId());
			int k = set1.size();
			if (k == 0) {
				showMessage(true, "Can't rebase HEAD to HEAD or an ancestor commit. Please select a different commit.");
				return;
			}
			showSelectedCount(k);
			baseRef = new ObjectRef(rowitem.getCommitId());
			selectableCommits = getCommitsIn(set1);
			return;
		}
		// Range mode takes one or two rows. Zero rows store an error without text, and three or
		// more rows ask again.
		if (i < 1 || i > 2) {
			String s1;
			if (i > 2) {
				s1 = "Select either one commit (single or range start) or two commits (range start and end).";
			} else {
				s1 = null;
			}
			showMessage(true, s1);
			return;
		}
		if (i == 1) {
			RowItem rowitem1 = (RowItem) list.get(0);
			RowItem rowitem2;
			// With one row, the selector decides whether that row is also the range end. Without
			// an end, every commit reachable from the row but not from HEAD counts.
			if (rebaseModeSelector.getSelectedButton()) {
				rowitem2 = rowitem1;
			} else {
				rowitem2 = null;
			}
			CommitId2 commitid = rowitem1.getCommitId();
			CommitId2 commitid1;
			if (rowitem2 != null) {
				commitid1 = rowitem2.getCommitId();
			} else {
				commitid1 = null;
			}
			if (commitid != null) {
				set = findRebasableCommits(commitid, commitid1);
			} else {
				set = Collections.emptySet();
			}
			int i2 = set.size();
			if (i2 == 0) {
				// Here i is 1, so the singular message is chosen.
				showMessage(true, i == 1 ? "The selected commit is not rebasable." : "The selected commits are not rebasable.");
				return;
			}
			showSelectedCount(i2);
			baseRef = new ObjectRef(commitid);
			rangeBase = findRangeBase(rowitem2);
			selectableCommits = getCommitsIn(set);
			return;
		}
		RowItem rowitem3 = (RowItem) list.get(0);
		RowItem rowitem4 = (RowItem) list.get(1);
		// The row with the lower graph index becomes the range start and the other its end; for
		// example, indexes 7 and 3 make the row at 3 the start.
		int j = rowitem3.getGraphNode().getIndex();
		int l = rowitem4.getGraphNode().getIndex();
		RowItem rowitem5;
		RowItem rowitem6;
		if (j < l) {
			rowitem5 = rowitem3;
			rowitem6 = rowitem4;
		} else {
			rowitem5 = rowitem4;
			rowitem6 = rowitem3;
		}
		CommitId2 commitid2 = rowitem5.getCommitId();
		CommitId2 commitid3 = rowitem6.getCommitId();
		Set set2;
		if (commitid2 != null) {
			set2 = findRebasableCommits(commitid2, commitid3);
		} else {
			set2 = Collections.emptySet();
		}
		int i1 = set2.size();
		if (i1 == 0) {
			// Here i is 2, so the plural message is chosen.
			showMessage(true, i == 1 ? "The selected commit is not rebasable." : "The selected commits are not rebasable.");
			return;
		} else {
			showSelectedCount(i1);
			baseRef = new ObjectRef(commitid2);
			rangeBase = findRangeBase(rowitem6);
			selectableCommits = getCommitsIn(set2);
			return;
		}
	}

	private void showSelectedCount(int i) {
		String s;
		if (i > 1) {
			s = (new StringBuilder()).append(i).append(" commits selected for rebase.").toString();
		} else {
			s = "One commit selected for rebase.";
		}
		showMessage(false, s);
	}

	/**
	 * Returns the commit of the end row's first child row. It returns null when there is no end,
	 * no child, or no commit info.
	 */
	private CommitId2 findRangeBase(@Nullable RowItem rowitem) {
		if (rowitem == null) {
			return null;
		}
		List list = rowitem.getChildRows();
		if (list.isEmpty()) {
			return null;
		}
		CommitInfo2 commitinfo2 = ((RowItem) list.get(0)).getCommitInfo();
		if (commitinfo2 == null) {
			return null;
		} else {
			return commitinfo2.getCommitId();
		}
	}

	// Rows whose commit is not reachable from HEAD are candidates for the rebase.
	final void updateRebasableCommits() {
		rebasableCommits.clear();
		// Without a HEAD commit no row is rebasable, so every later selection reports that nothing
		// can be rebased.
		if (headCommit == null) {
			return;
		}
		Set set = Collections.singleton(headCommit);
		CommitGraphModel commitgraphmodel = graphPanel.getSettings();
		CommitReachability commitreachability = CommitReachability.create(set, commitgraphmodel);
		List list = commitTable.getItems();
		for (RowItem rowitem : (List<RowItem>) list) {
			if (commitreachability.isReachable(headCommit, rowitem.getGraphNode().getCommitId())) {
				continue;
			}
			rebasableCommits.add(rowitem);
		}
	}

	@NotNull
	private Set findRebasableCommits(@NotNull CommitId2 commitid, @Nullable CommitId2 commitid1) {
		HashSet hashset = new HashSet();
		HashSet hashset1 = new HashSet();
		hashset1.add(headCommit);
		hashset1.add(commitid);
		if (commitid1 != null) {
			hashset1.add(commitid1);
		}
		CommitGraphModel commitgraphmodel = graphPanel.getSettings();
		CommitReachability commitreachability = CommitReachability.create(hashset1, commitgraphmodel);
		Set set = commitgraphmodel.getCommits();
		for (CommitInfo commitinfo : (Set<CommitInfo>) set) {
			CommitId2 commitid2 = commitinfo.getCommitId();
			if (commitid2 == null || commitreachability.isReachable(headCommit, commitid2)
					|| !commitreachability.isReachable(commitid, commitid2)
					|| commitid1 != null && !CompareUtils2.equalsNullSafe(commitid1, commitid2)
					&& commitreachability.isReachable(commitid1, commitid2)) {
				continue;
			}
			hashset.add(commitinfo.getCommitId());
		}
		return hashset;
	}

	@NotNull
	private Set findTargetCommits(CommitId2 commitid) {
		HashSet hashset = new HashSet();
		HashSet hashset1 = new HashSet();
		hashset1.add(headCommit);
		hashset1.add(commitid);
		CommitGraphModel commitgraphmodel = graphPanel.getSettings();
		CommitReachability commitreachability = CommitReachability.create(hashset1, commitgraphmodel);
		if (commitreachability.isReachable(headCommit, commitid)) {
			return hashset;
		}
		Set set = commitgraphmodel.getCommits();
		for (CommitInfo commitinfo : (Set<CommitInfo>) set) {
			CommitId2 commitid1 = commitinfo.getCommitId();
			if (commitid1 == null || commitreachability.isReachable(commitid, commitid1)
					|| !commitreachability.isReachable(headCommit, commitid1)) {
				continue;
			}
			hashset.add(commitinfo.getCommitId());
		}
		return hashset;
	}

	@NotNull
	private Set getCommitsIn(Set set) {
		HashSet hashset = new HashSet();
		List list = commitTable.getItems();
		for (RowItem rowitem : (List<RowItem>) list) {
			if (!set.contains(rowitem.getCommitId())) {
				continue;
			}
			hashset.add(rowitem);
		}
		return hashset;
	}

}

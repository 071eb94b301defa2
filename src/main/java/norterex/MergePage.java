/*
 * Builds the merge dialog page. A commit list sits next to two radio choices, merge a branch from
 * a start commit or cherry-pick commits. Each choice has a dependent check box, and a parent
 * chooser appears for merge commits. The stored options seed the controls when the content is
 * built and are written back on close. Every control change runs one refresh chain: enable the
 * check boxes, set the dimming mode, fill the parent chooser, mark the commit pair, set the
 * warning. Closing with result 2 may first run a lost-SVN-property check, and a negative answer
 * keeps the dialog open.
 */
package norterex;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class MergePage extends AbstractCommitListPanel implements FieldListener {
	private final LogContext context;
	private final MergeOptions options;
	/**
	 * True when the repository has no settings entries. It is computed once here and gates
	 * fast-forward, while other methods query hasSettingsEntries directly.
	 */
	private final boolean fastForwardPossible;
	private final RepositoryEntry2 mergeInfo;

	/**
	 * This field and the controls below are assigned only in buildContent2, and the update methods
	 * dereference them, so they need the content to be built first.
	 */
	private RevisionSelectionModel revisionSelection;

	private RadioEditor startCommitButton;
	private CheckBoxField fastForwardCheckBox;
	private RadioEditor cherryPickButton;
	private CheckBoxField revertCheckBox;
	private ComboBoxField parentChanges;

	public MergePage(RepoView repoView, LogContext context, MergeOptions options, DialogOwner parentFrame) {
		super(RepositoryScope.create(repoView), "Merge", "Select the branch or commit to merge and how they should be merged into the Working Tree.", IconRegistry.getMergeIcon(), context, parentFrame);
		if (repoView == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (parentFrame == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		this.context = context;
		this.options = options;

		this.mergeInfo = repoView.getRepository();
		this.fastForwardPossible = !mergeInfo.hasSettingsEntries();

		setHeaderText(MergeTexts.getMergeLabel());
		getOkAction().setText(MergeTexts.getMergeMenuLabel());
	}

	/** Keeps the dialog's bounds in the given window state. */
	void fill(WindowState state) {
		setTracker(state);
	}

	@Override
	protected void fill(RepositoryChooser chooser) throws ValidationException {
		if (startCommitButton.isSelected()) {
			chooser.validateSelection("Select the start commit of the branch from where the commits should be merged. To merge multiple single commits, select the option '" + MergeTexts.getCherryPickLabel() + "'.");
		}
		else if (revertCheckBox.isSelected()) {
			CommitSelectionValidator.checkReverseMergeable(chooser.getRepositoryItems());
		}
		else {
			CommitSelectionValidator.checkCherryPickable(chooser.getRepositoryItems());
		}
	}

	@Override
	public void onFieldChanged(FormField field) {
		if (field == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// The order matters. updateParents fills the parent chooser before updateRevisionSelection
		// reads its item count, and the warning is computed last from the final button states.
		updateCheckBoxes();
		updateSelectionMode();
		updateParents();
		updateRevisionSelection();
		applyActions();
		updateMessage();
	}

	@Override
	protected JComponent buildContent2(Container container) {
		if (container == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		JComponent component = ComponentFactory3.addPanel(container);

		ButtonGroup mergeOperation = new ButtonGroup();
		startCommitButton = new RadioEditor("Branch starting with the selected commit (prepares a merge-commit; may be 'squashed' when committing)", mergeOperation, component);
		fastForwardCheckBox = new CheckBoxField("If possible, move just the branch pointer forward (fast-forward)", component);
		cherryPickButton = new RadioEditor(MergeTexts.getCherryPickLabel(), mergeOperation, component);
		revertCheckBox = new CheckBoxField("Undo the selected commit (revert)", component);
		// CHERRY_PICK selects cherry-pick without revert, and REVERSE_MERGE selects cherry-pick
		// with revert. Any other value, including MERGE or null, falls back to the start-commit
		// option.
		MergeMode mode = options.getMode();
		if (mode == MergeMode.CHERRY_PICK) {
			cherryPickButton.select();
			revertCheckBox.setSelected(false);
		}
		else if (mode == MergeMode.REVERSE_MERGE) {
			cherryPickButton.select();
			revertCheckBox.setSelected(true);
		}
		else {
			startCommitButton.select();
		}
		// The box starts checked only when fast-forward is possible and the stored option allows
		// it, so with settings entries present it starts unchecked whatever the option says.
		fastForwardCheckBox.setSelected(fastForwardPossible && options.isFastForwardAllowed());
		// The parent chooser notifies MergeRefreshListener rather than this page, so changing the
		// parent only re-marks the commit pair. It stays hidden until updateParents finds a
		// selection with several parents.
		parentChanges = new ComboBoxField("Use changes from parent", new ParentChangesHandler(this), component);
		parentChanges.addListener(new MergeRefreshListener(this));
		parentChanges.setColumns(30);
		parentChanges.setVisible2(false);

		// These listeners are added after the initial select calls, so seeding the buttons does
		// not run onFieldChanged before revisionSelection exists.
		startCommitButton.addListener(this);
		fastForwardCheckBox.addListener(this);
		cherryPickButton.addListener(this);
		revertCheckBox.addListener(this);

		JComponent revisionComponent = createComponent(component);
		// Must be created before updateSelectionMode below, which calls into it.
		revisionSelection = RevisionSelectionModel.create(getListHelper(), mergeInfo.getCurrentRef());
		getListHelper().setListEnabled(false);
		getListHelper().getListView().addSelectionListener(new CommitSelectionListener(this));
		getListHelper().setLocation(options.getBranchName());
		updateCheckBoxes();
		updateSelectionMode();

		// Mnemonics are collected from all five controls first and then assigned in one pass, so
		// they can be kept apart.
		MnemonicAssigner mnemonics = MnemonicAssigner.create();
		startCommitButton.acceptVisitor(mnemonics);
		fastForwardCheckBox.apply(mnemonics);
		revertCheckBox.apply(mnemonics);
		cherryPickButton.acceptVisitor(mnemonics);
		parentChanges.apply(mnemonics);
		mnemonics.assignMnemonics();

		GridBuilder grid = new GridBuilder(component);
		grid.addFixedColumn();
		grid.addDefaultColumnSpacing();
		grid.addWideConditionalRow();
		grid.addFixedColumn();
		grid.addDefaultColumnSpacing();
		grid.addStretchColumn();
		grid.addStretchRow();
		grid.addDefaultRowPadding();
		grid.addRow();
		grid.addDefaultRowPadding();
		grid.addRow();
		grid.addDefaultRowPadding();
		grid.addRow();
		grid.addDefaultRowPadding();
		grid.addRow();
		grid.addDefaultRowPadding();
		grid.addRow();

		grid.placeComponentSpan(revisionComponent, 0, 0, 1, 6);
		grid.placeComponent(LabelField.create("Merge", component), 2, 0);
		// Dependent controls (fast-forward, revert and the parent chooser) are placed at grid
		// index 3, one step in from the radio buttons at 2.
		grid.placeComponentSpanFlags(startCommitButton.getFieldComponent(), 2, 2, 1, 4, true, true, true, false);
		grid.placeComponentSpanFlags(fastForwardCheckBox.getFieldComponent(), 4, 3, 1, 3, true, true, true, false);
		grid.placeComponentSpanFlags(cherryPickButton.getFieldComponent(), 6, 2, 1, 4, true, true, true, false);
		grid.placeComponentSpanFlags(revertCheckBox.getFieldComponent(), 8, 3, 1, 3, true, true, true, false);
		grid.placeNode(parentChanges, 10, 3);

		if (component == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return component;
	}

	@Override
	protected void onSelectionChanged() {
		// The parent chooser is refreshed after the base handling, so a newly selected merge
		// commit offers its parents.
		super.onSelectionChanged();
		updateParents();
	}

	@Override
	protected void close(int result) {
		// With result 2, a negative merge-source check returns early, so the dialog stays open and
		// nothing is stored. Otherwise the options are written after closing. The branch name is
		// written only when an entry is selected, and the mode always. Fast-forward is written
		// only while its box is enabled, so a disabled box keeps the old stored value.
		if (result == 2 && !isMergeSourceRejected()) {
			return;
		}
		super.close(result);

		if (getListHelper().getSelectedRepository() != null) {
			RefName2 location = getListHelper().getLocation();
			options.setBranchName(location != null ? location.getName() : null);
		}
		options.setMode(getMergeMode());
		if (fastForwardCheckBox.isEnabled()) {
			options.setFastForwardAllowed(fastForwardCheckBox.isSelected());
		}
	}

	public boolean isStartCommitSelected() {
		return startCommitButton.isSelected();
	}

	public boolean isFastForwardSelected() {
		// Counts only while the box is enabled, which needs both fast-forward possible and the
		// start-commit option chosen.
		return fastForwardCheckBox.isEnabled() && fastForwardCheckBox.isSelected();
	}

	public boolean isRevertSelected() {
		// A revert box left checked counts only under cherry-pick; under start-commit mode this
		// returns false.
		return cherryPickButton.isSelected() && revertCheckBox.isSelected();
	}

	public CommitRef getStartCommitId() {
		// Requires a selected entry and wraps that entry's descriptor as an ObjectRef.
		RepositoryEntry entry = getListHelper().getSelectedRepository();
		Assertions.checkNotNull(entry);
		assert entry != null;
		ObjectRef ref = new ObjectRef(entry.getDescriptor());
		if (ref == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return ref;
	}

	public CommitId2 getStartCommit() {
		RepositoryEntry entry = getListHelper().getSelectedRepository();
		Assertions.checkNotNull(entry);
		assert entry != null;
		CommitId2 commitId = entry.getDescriptor();

		if (commitId == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return commitId;
	}

	public List getSelectedCommits() {
		// Collects the descriptors in the order getRepositoryItems returns them, and gives an
		// empty list when nothing is selected.
		List list = new ArrayList();
		for (RepositoryEntry entry : (List<RepositoryEntry>) getListHelper().getRepositoryItems()) {
			list.add(entry.getDescriptor());
		}
		return list;
	}

	public Integer getSelectedParentNumber() {
		// Converts to a 1-based parent number, so index 0 of two parents gives 1. It returns null
		// with fewer than two items, which includes the emptied chooser after updateParents hides
		// it.
		return parentChanges.getItemCount() > 1 ? new Integer(parentChanges.getSelectedIndex() + 1) : null;
	}

	void updateRevisionSelection() {
		// A pair is marked only outside start-commit mode with at least two parents: the selected
		// commit and the chosen parent. Otherwise the pair is cleared.
		if (!startCommitButton.isSelected() && parentChanges.getItemCount() >= 2) {
			revisionSelection.setCommits(getListHelper().getSelectedRepository(), (RepositoryEntry) parentChanges.getNonNullSelectedItem());
		}
		else {
			revisionSelection.setCommits((RepositoryEntry) null, (RepositoryEntry) null);
		}
	}

	private MergeMode getMergeMode() {
		// This is the inverse of the mode seeding in buildContent2, so a stored mode reopens with
		// the same radio and revert state.
		if (startCommitButton.isSelected()) {
			return MergeMode.MERGE;
		}
		return revertCheckBox.isSelected() ? MergeMode.REVERSE_MERGE : MergeMode.CHERRY_PICK;
	}

	private void updateCheckBoxes() {
		// Fast-forward is enabled only in start-commit mode when possible, and revert only in
		// cherry-pick mode.
		fastForwardCheckBox.setEnabled2(fastForwardPossible && startCommitButton.isSelected());
		revertCheckBox.setEnabled2(cherryPickButton.isSelected());
	}

	private void updateSelectionMode() {
		// With revert, the model dims rows reachable from the base revision instead of the
		// unreachable ones.
		revisionSelection.setShowOnlyChanged(cherryPickButton.isSelected() && revertCheckBox.isSelected());
	}

	private void updateParents() {
		// The chooser is shown only for a cherry-pick whose selected entry has two or more
		// branches entries in a repository without settings entries. Otherwise it is hidden and
		// emptied.
		RepositoryEntry entry = cherryPickButton.isSelected() ? getListHelper().getSelectedRepository() : null;
		List list = entry != null ? entry.getBranches() : Collections.emptyList();

		if (list.size() > 1 && !mergeInfo.hasSettingsEntries()) {
			parentChanges.setItems(list);
			parentChanges.setVisible2(true);
		}
		else {
			parentChanges.setVisible2(false);
			parentChanges.setItems(Collections.emptyList());
		}
	}

	void updateMessage() {
		// Warns only for a plain cherry-pick, not a revert, in a repository with settings entries,
		// and only if some selected item has no URL. Every other case clears the warning.
		if (!mergeInfo.hasSettingsEntries()) {
			setWarning((String) null);
			return;
		}
		if (!cherryPickButton.isSelected() || revertCheckBox.isSelected()) {
			setWarning((String) null);
			return;
		}
		for (RepositoryEntry entry : (List<RepositoryEntry>) getListHelper().getRepositoryItems()) {
			if (entry.getUrl() == null) {
				setWarning(MergeTexts.getCherryPickTooltip());
				return;
			}
		}
		setWarning((String) null);
	}

	private boolean isMergeSourceRejected() {
		// Returns true to let close proceed. The check is skipped when nothing is selected, when
		// there are no settings entries, or for a revert. Otherwise null (nothing lost) or true
		// (user confirmed) proceed, and false (load failed or user declined) keeps the dialog
		// open.
		RepositoryEntry entry = getListHelper().getSelectedRepository();
		if (entry == null) {
			return true;
		}
		if (!mergeInfo.hasSettingsEntries()) {
			return true;
		}
		boolean cherryPick = cherryPickButton.isSelected();
		if (cherryPick && revertCheckBox.isSelected()) {
			return true;
		}
		// The cherry-pick flag selects the checker's cherry-pick comparison instead of its merge
		// comparison.
		Boolean result = MergeSourceChecker.checkMergeSources(mergeInfo, entry.getDescriptor(), cherryPick, context.getPreferences(), context.getRefTools(), getPathResolver());
		return result == null || result;
	}

	/**
	 * Shows the page; false if it was cancelled.
	 */
	public boolean isValid() {
		return show() == RESULT_CONFIRMED;
	}
}

/*
 * Dialog for picking the branch to switch to. A RefFilter list is loaded in onOpened, and each
 * selection change updates the instruction message and the fast-forward checkbox. On OK, dismiss
 * records the chosen ref. For a remote branch it also opens a second dialog for the local branch
 * name, whose answers set the local name, the merge-tracked flag and the fetch flag. The caller
 * reads these through the getters after confirmation, and the window bounds go through the
 * optional WindowState.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SwitchBranchDialog extends InstructionDialog implements ListSelectionListener {
	
	/**
	 * dismiss passes the branch picker's handler here as the validator for the typed name.
	 */
	public static SwitchToRemoteBranchDialog createNameDialog(
		String remoteBranch, 
		BranchNameValidator validator, 
		DialogOwner dialogOwner) {
		if (dialogOwner == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		
		return new SwitchToRemoteBranchDialog(remoteBranch, validator, dialogOwner);
	}
	
	private final DialogOwner context;
	private final RefFilter branchPicker;
	private CheckBoxField fastForwardCheckbox;
	private CheckBoxField discardCheckbox;
	private Ref2 selectedBranch;
	private WindowState tracker;
	private RemoteIdentity remote;
	private String localBranchName;
	private RefName2 selectedRef;
	private boolean mergeTracked;
	private boolean fetchRemote;
	
	/**
	 * Remembers the tick while the checkbox is disabled. Starting at true means the first tracking
	 * branch selected gets fast-forward ticked.
	 */
	private transient boolean savedFastForward = true;
	
	public SwitchBranchDialog(
		PathResolver2 root,
		RepoContext repoState,
		DialogOwner dialogOwner) {
		super(
			"Switch the working tree to a different branch",
			"Select the branch you want the working tree to be switched to.",
			IconRegistry.getSwitchIcon(),
			dialogOwner);
		if (repoState == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (dialogOwner == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		
		this.context = dialogOwner;
		
		this.branchPicker = RefFilter.create(
			true,
			false,
			true,
			repoState,
			BranchFilter.ACCEPT_ALL,
			BranchActionStrings.getTrackedBranchLabel());
		this.branchPicker.setRepository(root);
		
		setTitle(BranchActionStrings.getSwitchBranchLabel());
		getOkAction().setText("Switch");
		getOkAction().setEnabled(false);
	}
	
	public void valueChanged(ListSelectionEvent e) {
		// With no selection the instruction text is shown again; any selection clears it.
		setMessageOrClear(branchPicker.getSelectedRef() == null ? "Select the branch you want the working tree to be switched to." : null);
		updateButtons();
	}
	
	@Override
	protected JComponent buildContent2(Container dialogPanel) {
		if (dialogPanel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		
		JComponent panel = ComponentFactory3.addPanel(dialogPanel);
		
		JComponent branchPickerComponent = branchPicker.createComponent(false, 5, 300, panel);
		
		branchPicker.setDefaultAction(getOkAction());
		branchPicker.addSelectionListener(this);
		
		fastForwardCheckbox = new CheckBoxField("Fast-forward-merge changes from tracked branch", panel);
		// Stays disabled until updateButtons sees a selection that has a full ref.
		fastForwardCheckbox.setEnabled2(false);
		discardCheckbox = new CheckBoxField("Throw away local changes", panel);
		
		MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();
		fastForwardCheckbox.apply(mnemonicAssigner);
		discardCheckbox.apply(mnemonicAssigner);
		mnemonicAssigner.assignMnemonics();
		
		GridBuilder builder = new GridBuilder(panel);
		builder.addFixedColumn();
		builder.addDefaultColumnPadding();
		builder.addFixedColumn();
		builder.addStretchColumn();
		builder.addStretchRow();
		builder.addDefaultRowPadding();
		builder.addRow();
		
		builder.placeComponentSpan(branchPickerComponent, 0, 0, 1, 4);
		builder.placeComponent(fastForwardCheckbox.getFieldComponent(), 2, 0);
		builder.placeComponent(discardCheckbox.getFieldComponent(), 2, 2);
		
		if (panel == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return panel;
	}
	
	@Override
	protected void dismiss() {
		// Results of an earlier, cancelled attempt are cleared first, so a local branch selection
		// leaves the local name, remote ref and remote all null.
		localBranchName = null;
		selectedRef = null;
		remote = null;
		BranchItem item = (BranchItem) Assertions.notNull(branchPicker.getSelectedItem());
		selectedBranch = item.getRef();
		mergeTracked = false;
		
		if (selectedBranch.getRefName().isRemoteBranch()) {
			selectedRef = selectedBranch.getRefName();
			// A remote is passed on for fetching only when the item is hidden. Otherwise it stays
			// null, and the task skips the fetch.
			remote = item.isHidden() ? item.getTracking() : null;
			
			SwitchToRemoteBranchDialog dialog = SwitchBranchDialog.createNameDialog(
				selectedBranch.getRefName().getName(),
				branchPicker.createHandler(),
				context);
			// Cancelling the name dialog returns without super.dismiss, which keeps this dialog
			// open.
			if (!dialog.isConfirmed())
				return;
			localBranchName = dialog.getBranchName();
			mergeTracked = dialog.isLocalBranchExists();
			fetchRemote = dialog.isTrackingRequested();
		}
		
		super.dismiss();
	}
	
	/**
	 * The dialog takes its bounds from the state when it opens and stores them there when it closes.
	 */
	public void setTracker(WindowState tracker) {
		this.tracker = tracker;
	}

	@Override
	protected void onOpened() {
		super.onOpened();
		if (tracker != null) {
			tracker.apply(getDialog());
		}
		branchPicker.load();
	}

	@Override
	protected void close(int result) {
		if (tracker != null) {
			tracker.capture(getDialog());
		}
		branchPicker.refresh();
		super.close(result);
	}
	
	/**
	 * Valid only after dismiss has set selectedBranch; before that, this call throws
	 * NullPointerException.
	 */
	public RefName2 getSelectedBranch() {
		RefName2 ref = selectedBranch.getRefName();
		if (ref == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return ref;
	}
	
	public RefName2 getLocalBranchName() {
		// Null when a local branch was chosen; otherwise the typed name is converted with
		// RefName2.fromBranchName.
		return localBranchName != null ? RefName2.fromBranchName(localBranchName) : null;
	}
	
	public boolean isMergeTracked() {
		return mergeTracked;
	}
	
	public boolean isFastForward() {
		return this.fastForwardCheckbox.isSelected();
	}
	
	public boolean isDiscardLocal() {
		return this.discardCheckbox.isSelected();
	}

	public boolean isFetchRemote() {
		return fetchRemote;
	}
	
	public RemoteIdentity getRemote() {
		return remote;
	}

	// The fast-forward option is only available for branches that track another branch.
	private void updateButtons() {
		BranchItem branchItem = branchPicker.getSelectedItem();
		boolean enabled = branchItem != null && branchItem.getFullRef() != null;
		// Returns early when the enabled state does not change, so moving between two tracking
		// branches keeps the user's tick. When the box becomes enabled it gets the saved value.
		// When it becomes disabled it saves the current tick, then clears and disables the box.
		if (this.fastForwardCheckbox.isEnabled() == enabled)
			return;
		if (enabled) {
			this.fastForwardCheckbox.setSelected(savedFastForward);
			this.fastForwardCheckbox.setEnabled2(true);
		} else {
			savedFastForward = this.fastForwardCheckbox.isSelected();
			this.fastForwardCheckbox.setSelected(false);
			this.fastForwardCheckbox.setEnabled2(false);
		}
	}
}

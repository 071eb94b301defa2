package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Asks for the local branch to switch to when a remote branch was chosen. A new name creates a
 * local branch tracking the remote one; the name of an existing local branch switches to it and
 * merges the remote branch.
 */
final class SwitchToRemoteBranchDialog extends ActionDialog implements FieldValidator {

	private TextFieldEditor branchField;
	private CheckBoxField trackingBox;
	@NotNull
	private final String remoteBranch;
	@NotNull
	private final BranchNameValidator branchStore;

	/**
	 * The remote branch is given by its short name, e.g. "origin/feature"; the part after the
	 * remote name is offered as the local name.
	 */
	public SwitchToRemoteBranchDialog(@NotNull final String remoteBranch, @NotNull final BranchNameValidator branchStore, @NotNull final DialogOwner owner) {
		super("Switch to remote branch " + remoteBranch, BranchStrings.branchNamePrompt(), IconRegistry.getBranchIcon(), owner);
		this.remoteBranch = remoteBranch;
		this.branchStore = branchStore;
		this.setTitle(BranchActionStrings.getSwitchBranchLabel());
	}

	/**
	 * An existing local branch is accepted too; only malformed names are refused.
	 */
	@Override
	public void apply(@NotNull final FormField field) throws ValidationException {
		Assertions.isTrue(field == this.branchField);
		final String name = this.branchField.getTextOrNull();
		if (name == null) {
			throw new ValidationException(BranchStrings.branchNamePrompt());
		}
		if (!this.branchStore.exists(name)) {
			this.branchStore.validate(name);
		}
	}

	@NotNull
	@Override
	protected JComponent buildContent2(@NotNull final Container parent) {
		final var panel = ComponentFactory3.addPanel(parent);
		this.branchField = new TextFieldEditor(BranchStrings.branchTitle(), panel);
		final int slash = this.remoteBranch.indexOf('/');
		this.branchField.setValue(slash >= 0 ? this.remoteBranch.substring(slash + 1) : this.remoteBranch);
		this.trackingBox = new CheckBoxField("Fetch the remote branch first", panel);
		this.trackingBox.setSelected(true);
		this.getRegistrar().register(this.branchField, this);
		final var mnemonicAssigner = MnemonicAssigner.create();
		this.branchField.apply(mnemonicAssigner);
		this.trackingBox.apply(mnemonicAssigner);
		mnemonicAssigner.assignMnemonics();
		final var layout = new GridBuilder(panel);
		layout.addFixedColumn();
		layout.addDefaultColumnSpacing();
		layout.addStretchColumn();
		layout.addRow();
		layout.addDefaultRowPadding();
		layout.addRow();
		layout.placeNode(this.branchField, 0, 0);
		layout.placeComponentSpanFlags(this.trackingBox.getFieldComponent(), 2, 0, 1, 3, true, true, true, false);
		return panel;
	}

	public String getBranchName() {
		return this.branchField.getTextOrNull();
	}

	/**
	 * True when the chosen name is a local branch already.
	 */
	public boolean isLocalBranchExists() {
		return this.branchStore.exists(getBranchName());
	}

	public boolean isTrackingRequested() {
		return this.trackingBox.isSelected();
	}
}

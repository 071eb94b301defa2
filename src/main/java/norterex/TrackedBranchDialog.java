/*
 * Add-branch dialog with a plain text field for the name and a checkbox labelled with the
 * switch-to-branch title. Entered names are checked through the static configureTracking, which
 * CreateBranchDialog also uses. Dismissing with an existing name asks for overwrite confirmation
 * and records the answer. AddBranchMenuItem reads the name, the checkbox and the overwrite flag
 * after the dialog is confirmed.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class TrackedBranchDialog extends ActionDialog implements FieldValidator {

	public static void configureTracking(final BranchNameValidator model, final String branchName) throws ValidationException {
		// Only validates: a null name throws ValidationException with the name prompt, and
		// otherwise validate and then checkNotCurrent run on the validator.
		if (branchName == null) {
			throw new ValidationException(BranchStrings.branchNamePrompt());
		}
		model.validate(branchName);
		model.checkNotCurrent(branchName);
	}

	public TrackedBranchDialog(final BranchNameValidator branchStore, @NotNull final DialogOwner owner) {
		super(BranchStrings.addBranchDescription(), BranchStrings.newBranchPrompt(), IconRegistry.getBranchIcon(), owner);
		this.branchStore = branchStore;
		this.owner = owner;
		this.setTitle(BranchActionStrings.getAddBranchLabel());
		this.getHeader().setText(BranchStrings.addBranchTitle());
	}

	@Override
	public void apply(@NotNull final FormField field) throws ValidationException {
		// Only the name editor is registered with this validator, so the assertion fails for any
		// other field.
		Assertions.isTrue(field == this.branchField);
		configureTracking(this.branchStore, this.branchField.getTextOrNull());
	}

	@NotNull
	@Override
	protected JComponent buildContent2(@NotNull final Container parent) {
		final var panel = ComponentFactory3.addPanel(parent);
		this.branchField = new TextFieldEditor(BranchStrings.branchTitle(), panel);
		this.trackingBox = new CheckBoxField(BranchStrings.switchToBranchTitle(), panel);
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

	@Override
	protected void dismiss() {
		final var branchName = this.branchField.getTextOrNull();
		if (this.branchStore.exists(branchName)) {
			if (!DialogFacade.confirm(BranchActionStrings.getAddBranchLabel(), BranchStrings.branchExistsMessage(branchName), BranchStrings.overwriteHint(), BranchStrings.overwriteLabel(), true, this.owner)) {
				// Declining keeps the dialog open; confirming sets the flag and lets the dialog
				// close.
				return;
			}
			this.confirmed = true;
		}
		super.dismiss();
	}

	public String getBranchName() {
		return this.branchField.getTextOrNull();
	}

	/**
	 * AddBranchMenuItem passes this value to CreateBranchTask as its checkout flag.
	 */
	public boolean isCheckBoxSelected() {
		return this.trackingBox.isSelected();
	}

	public boolean isOverwriteConfirmed() {
		return this.confirmed;
	}

	private TextFieldEditor branchField;
	private CheckBoxField trackingBox;
	@NotNull
	private final BranchNameValidator branchStore;
	@NotNull
	private final DialogOwner owner;
	/**
	 * True only after an overwrite was confirmed. A new name leaves it false, so CreateBranchTask
	 * receives overwriteExisting as false.
	 */
	private boolean confirmed;

}

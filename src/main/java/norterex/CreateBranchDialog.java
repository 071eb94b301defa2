/*
 * Branch-creation dialog with a BranchChooser name field bound to a repository and a checkbox
 * labelled with the switch-to-branch title. Entered names are validated through
 * TrackedBranchDialog.configureTracking. On dismiss, an existing name needs an explicit overwrite
 * confirmation, and that confirmation is recorded for callers. Both fields are created in
 * buildContent2, so the getters can only be used after the content is built.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class CreateBranchDialog extends ActionDialog implements FieldValidator {

    public CreateBranchDialog(final BranchNameValidator branchStore, final Scope scope, final BranchChooserOptions treeModel, final PathResolver2 parent, @NotNull final RepoContext selection, @NotNull final DialogOwner owner) {
        super(BranchStrings.addBranchDescription(), BranchStrings.newBranchPrompt(), IconRegistry.getBranchIcon(), owner);
        this.branchStore = branchStore;
        this.scope = scope;
        this.treeModel = treeModel;
        this.parent = parent;
        this.selection = selection;
        this.setTitle(BranchActionStrings.getAddBranchLabel());
        this.getHeader().setText(BranchStrings.addBranchTitle());
    }

    @Override
    public void apply(@NotNull final FormField field) throws ValidationException {
        // Only the branch chooser's panel is registered with this validator, so any other field
        // fails the assertion.
        Assertions.isTrue(field == this.branchField.getPanel());
        // A null title raises ValidationException with the name prompt; otherwise the validator's
        // validate and checkNotCurrent checks run in that order.
        TrackedBranchDialog.configureTracking(this.branchStore, this.branchField.getTitle());
    }

    @NotNull
    @Override
    protected JComponent buildContent2(@NotNull final Container parent) {
        final var panel = ComponentFactory3.addPanel(parent);
        this.branchField = BranchChooser.create(BranchStrings.branchTitle(), false, this.scope, this.treeModel, this.selection, panel);
        this.branchField.setRepo(this.parent);
        this.checkoutBox = new CheckBoxField(BranchStrings.switchToBranchTitle(), panel);
        this.getRegistrar().register(this.branchField.getPanel(), this);
        final var mnemonicAssigner = MnemonicAssigner.create();
        this.branchField.setFilter(mnemonicAssigner);
        this.checkoutBox.apply(mnemonicAssigner);
        mnemonicAssigner.assignMnemonics();
        final var layout = new GridBuilder(panel);
        layout.addFixedColumn();
        layout.addDefaultColumnSpacing();
        layout.addStretchColumn();
        layout.addRow();
        layout.addDefaultRowPadding();
        layout.addRow();
        layout.placeNode(this.branchField.getPanel(), 0, 0);
        layout.placeComponentSpanFlags(this.checkoutBox.getFieldComponent(), 2, 0, 1, 3, true, true, true, false);
        return panel;
    }

    @Override
    protected void dismiss() {
        final var branchName = this.branchField.getTitle();
        // For a name that does not exist yet, confirmed stays false and the dialog closes at once.
        if (this.branchStore.exists(branchName)) {
            if (!DialogFacade.confirm(BranchActionStrings.getAddBranchLabel(), BranchStrings.branchExistsMessage(branchName), BranchStrings.overwriteHint(), BranchStrings.overwriteLabel(), true, this.getOwner())) {
                // Declining returns before super.dismiss, so the dialog stays open and the user
                // can enter another name.
                return;
            }
            this.confirmed = true;
        }
        super.dismiss();
    }

    @Override
    protected void close(final int result) {
        // The chooser is refreshed on every close, whatever the result.
        this.branchField.refresh();
        super.close(result);
    }

    /**
     * Shows the dialog; true when the user confirmed it.
     */
    public boolean showDialog() {
        return isConfirmed();
    }

    public boolean isConfirmed3() {
        // Returns the same value as isOverwriteConfirmed.
        return isOverwriteConfirmed();
    }

    public String getBranchName() {
        return this.branchField.getTitle();
    }

    public boolean isCheckBoxSelected() {
        return this.checkoutBox.isSelected();
    }

    public boolean isOverwriteConfirmed() {
        return this.confirmed;
    }

    private CheckBoxField checkoutBox;
    private BranchChooser branchField;
    private final BranchNameValidator branchStore;
    private final BranchChooserOptions treeModel;
    private final Scope scope;
    private final PathResolver2 parent;
    private final RepoContext selection;
    /**
     * Set only when an existing name was confirmed for overwrite. It is never reset, so a later
     * dismiss with a new name keeps an earlier true.
     */
    private boolean confirmed;

}

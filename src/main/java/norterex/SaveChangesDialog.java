/*
 * Base for a dialog that lists save options as checkboxes, with Save, optional Discard Changes and
 * Cancel buttons. Subclasses register options through addOption before the content is built;
 * buildContent creates the mnemonic assigner, lets the superclass build the rest, then assigns
 * mnemonics and sets the Save state. Each checkbox toggle calls onChanged, keeping Save enabled
 * only while at least one option is checked.
 */
package norterex;

import java.awt.Container;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;

public abstract class SaveChangesDialog extends InstructionDialog implements FieldListener {
    private final boolean discardable;
    private final List options = new LinkedList();
    private final Action3 saveButton;
    private MnemonicAssigner actionsBar;

    protected abstract void beforeSave();

    protected SaveChangesDialog(boolean discardable, DialogOwner owner) {
        super("Save file changes", "Decide which file content to save.", DialogIcons.getSaveIcon(), owner);
        if (owner == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.discardable = discardable;
            this.setTitle("Save Changes");
            this.lockResize();
            // Save and Discard Changes both close with result 2 and Cancel with 1; only Save runs
            // beforeSave first.
            this.saveButton = new SaveAction(this, "Save", 2);
        }
    }

    public final void onChanged(FormField field) {
        if (field == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            updateSaveButton();
        }
    }

    @Override
    protected final JComponent buildContent2(Container container) {
        if (container == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            JComponent panel = ComponentFactory3.addPanel(container);
            GridBuilder builder = new GridBuilder(panel);
            builder.addConditionalColumn();
            boolean useSpacing = false;
            Iterator iterator = this.options.iterator();

            while (iterator.hasNext()) {
                OptionPanelEntry optionPanel = (OptionPanelEntry) iterator.next();
                CheckBoxField checkbox = optionPanel.createPanel(this, panel);
                checkbox.apply(actionsBar);
                // Padding rows go between options, never before the first.
                if (useSpacing) {
                    builder.addDefaultRowPadding();
                }

                builder.placeComponentSpanFlags(checkbox.getFieldComponent(), builder.addRow(), 0, 1, 1, true, true, true, false);
                useSpacing = true;
            }

            return panel;
        }
    }

    @Override
    public void buildContent(Container container) {
        if (container == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Must exist before super.buildContent, since buildContent2 and addButtons both use
            // it.
            actionsBar = MnemonicAssigner.create();
            super.buildContent(container);
            actionsBar.assignMnemonics();
            updateSaveButton();
        }
    }

    @Override
    protected final void addButtons(ButtonPane buttonPane) {
        if (buttonPane == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            JButton saveButton = buttonPane.addButton(this.saveButton, ButtonType.AFFIRMATION);
            // Discard Changes is offered only when the dialog was created as discardable.
            JButton discardButton = this.discardable ? buttonPane.addButton(new DialogResultCommand(this, "Discard Changes", 2), ButtonType.AFFIRMATION_DANGEROUS) : null;
            buttonPane.addButton(new DialogResultCommand(this, DialogStrings.getCancel(), 1), ButtonType.CANCEL);
            actionsBar.addButton(saveButton);
            if (discardButton != null) {
                actionsBar.addButton(discardButton);
            }

            this.setDefaultButton2(saveButton);
        }
    }

    /**
     * The first argument becomes the checkbox text and the last its note in parentheses;
     * enabledByDefault and enableWhenChecked become the entry's selectedByDefault and
     * requiresSave.
     */
    protected final OptionPanelEntry addOption(String description, boolean enabledByDefault, boolean enableWhenChecked, String toolTip) {
        OptionPanelEntry optionPanel = new OptionPanelEntry(description, enabledByDefault, enableWhenChecked, toolTip);
        options.add(optionPanel);
        return optionPanel;
    }

    /**
     * With no options, or none checked, Save is disabled.
     */
    private void updateSaveButton() {
        boolean anySelected = false;
        Iterator iterator = options.iterator();

        while (iterator.hasNext()) {
            OptionPanelEntry optionPanel = (OptionPanelEntry) iterator.next();
            if (optionPanel.isChanged()) {
                anySelected = true;
                break;
            }
        }

        saveButton.setActionEnabled(anySelected);
    }

    /**
     * For ("Project", "shared") this yields "Project file (shared)"; when Settings2.isEmpty
     * accepts the tool tip, only "Project file".
     */
    static String describeSave(String itemName, String toolTip) {
        StringBuilder sb = new StringBuilder();
        sb.append(itemName);
        sb.append(" file");
        if (!Settings2.isEmpty(toolTip)) {
            sb.append(" (");
            sb.append(toolTip);
            sb.append(")");
        }

        return sb.toString();
    }
}

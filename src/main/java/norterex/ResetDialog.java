/*
 * Commit-list dialog that picks one commit and a reset mode (mixed, soft or hard), plus a
 * line-ending fix offered only with hard. The initial mode comes from ResetModel, and the chosen
 * mode is written back when the dialog closes. After confirmation the caller reads
 * getSelectedCommit, getSelectedMode and isFixLineEndings. createComponent must have run before
 * those, because it creates the buttons.
 */
package norterex;

import java.awt.Container;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class ResetDialog extends AbstractCommitListPanel {
    
    /**
     * Supplies the preselected mode in createComponent and receives the chosen mode in close.
     */
    private final ResetModel model;
    private RadioEditor mixedButton;
    private RadioEditor softButton;
    private RadioEditor hardButton;
    private CheckBoxField lineEndingsBox;

    public ResetDialog(RepoView repositoryView, LogContext context, @NotNull DialogOwner owner, ResetModel model) {
        // RepositoryScope is built from the repository view, and the null argument is passed on to
        // the base list panel as is.
        super(RepositoryScope.create(repositoryView), ResetStrings.getDialogTitle(), ResetStrings.getDialogMessage(), null, context, owner);
        this.model = model;
        setTitle(ResetStrings.getLabel());
        getOkAction().setText(ResetStrings.getMenuText());
    }

    @Override
    protected void fill(RepositoryChooser repositorySelection) throws ValidationException {
        // The text is what the chooser reports when the selection is not accepted.
        repositorySelection.validateSelection("Select exactly one commit to reset the Working Tree to.");
    }

    @Override
    protected void close(int buttonId) {
        // The mode is stored for every button, including cancel, after the base close has run.
        super.close(buttonId);
        this.model.setMode(getSelectedMode());
    }

    @Override
    @NotNull
    protected JComponent createComponent(@NotNull Container container) {
        JComponent panel = ComponentFactory3.addPanel(container);
        // The shared ButtonGroup makes the three radio buttons mutually exclusive.
        ButtonGroup buttonGroup = new ButtonGroup();
        this.mixedButton = new RadioEditor(ResetStrings.getMixedLabel(), buttonGroup, panel);
        this.softButton = new RadioEditor(ResetStrings.getSoftLabel(), buttonGroup, panel);
        this.hardButton = new RadioEditor(ResetStrings.getHardLabel(), buttonGroup, panel);
        this.lineEndingsBox = new CheckBoxField("Thoroughly fix line endings according to .gitattributes", panel);
        // The line endings option is only available for a hard reset
        EnablementBinder.createGroup(this.hardButton, new Rule[]{EnablementBinder.bindTo(this.lineEndingsBox)});
        JComponent optionsSection = createOptionsSection(panel);
        getListHelper().setListEnabled(true);
        ResetMode mode = model.getMode();
        // A null mode, MIXED and MIXED_DEFAULT all preselect mixed, and any other unknown mode
        // throws. Since getSelectedMode never returns MIXED_DEFAULT, close turns a stored
        // MIXED_DEFAULT into MIXED.
        if (mode == null || mode == ResetMode.MIXED) {
            mixedButton.select();
        } else if (mode == ResetMode.SOFT) {
            softButton.select();
        } else if (mode == ResetMode.HARD) {
            hardButton.select();
        } else {
            if (mode != ResetMode.MIXED_DEFAULT) {
                throw new AssertionFailure();
            }
            mixedButton.select();
        }
        // Mnemonics are gathered from the list helper, the radios and the checkbox before
        // assignment, so letters are chosen across the whole dialog.
        MnemonicAssigner mnemonics = MnemonicAssigner.create();
        getListHelper().addComponents(mnemonics);
        this.mixedButton.acceptVisitor(mnemonics);
        this.softButton.acceptVisitor(mnemonics);
        this.hardButton.acceptVisitor(mnemonics);
        this.lineEndingsBox.apply(mnemonics);
        mnemonics.assignMnemonics();
        // After one wide conditional row and a stretch row, three row groups follow, separated by
        // padding, one for each mode. Each group holds the radio and its small-font warning or
        // description, and a final row holds the line-endings checkbox.
        GridBuilder gridBuilder = new GridBuilder(panel);
        gridBuilder.addWideConditionalRow();
        gridBuilder.addStretchColumn();
        gridBuilder.addStretchRow();
        gridBuilder.addDefaultRowPadding();
        gridBuilder.addRow();
        gridBuilder.addRow();
        gridBuilder.addRow();
        gridBuilder.addDefaultRowPadding();
        gridBuilder.addRow();
        gridBuilder.addRow();
        gridBuilder.addRow();
        gridBuilder.addDefaultRowPadding();
        gridBuilder.addRow();
        gridBuilder.addRow();
        gridBuilder.addRow();
        gridBuilder.addDefaultRowPadding();
        gridBuilder.addRow();
        gridBuilder.placeComponentSpan(optionsSection, 0, 0, 1, 2);
        gridBuilder.placeComponentSpanFlags(this.mixedButton.getFieldComponent(), 2, 0, 1, 2, true, true, true, false);
        gridBuilder.placeComponent(WrappingLabels.createLabel(ResetStrings.getMixedWarning(), UiFonts.getSmallFont(), panel), 4, 1);
        gridBuilder.placeComponentSpanFlags(this.softButton.getFieldComponent(), 6, 0, 1, 2, true, true, true, false);
        gridBuilder.placeComponent(WrappingLabels.createLabel(ResetStrings.getSoftDescription(), UiFonts.getSmallFont(), panel), 8, 1);
        gridBuilder.placeComponentSpanFlags(this.hardButton.getFieldComponent(), 10, 0, 1, 2, true, true, true, false);
        gridBuilder.placeComponent(WrappingLabels.createLabel(ResetStrings.getHardWarning(), UiFonts.getSmallFont(), panel), 12, 1);
        gridBuilder.placeComponent(this.lineEndingsBox.getFieldComponent(), 14, 1);
        return panel;
    }

    public CommitId2 getSelectedCommit() {
        // Requires a selected list entry, cast to RepositoryEntry, whose descriptor is the commit,
        // so call it only after the selection was validated.
        return ((RepositoryEntry) Assertions.notNull(getListHelper().getSelectedRepository())).getDescriptor();
    }

    /**
     * Because createComponent always selects one radio, the trailing AssertionFailure is reached
     * only if that invariant breaks.
     */
    public ResetMode getSelectedMode() {
        if (this.mixedButton.isSelected()) {
            return ResetMode.MIXED;
        }
        if (this.softButton.isSelected()) {
            return ResetMode.SOFT;
        }
        if (this.hardButton.isSelected()) {
            return ResetMode.HARD;
        }
        throw new AssertionFailure();
    }

    public boolean isFixLineEndings() {
        return this.lineEndingsBox.isSelected();
    }
}

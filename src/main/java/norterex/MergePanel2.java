/*
 * Compare options panel for merges that adds a compare-with-base checkbox to the inherited
 * comparator options. create wraps a MergeDialogController in a ComparePreviewOptionsAction for
 * the options dialog. buildContent creates the checkbox, so it must run before loadFrom, storeTo
 * and addComponents.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

public final class MergePanel2 extends CompareOptionsPanel {

    public static Action3 create(
            ChangeObserver observer, ContentSupplier supplier, DialogOwner config)
    {
        if (observer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (supplier == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (config == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        ComparePreviewOptionsAction result = new ComparePreviewOptionsAction(new MergeDialogController(supplier), observer, config);
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    private CheckBoxField compareWithBaseField;

    MergePanel2(boolean param1)
    {
        super(param1);
    }

    void loadFrom(CompareSettings settings) {
        // Comparator options go through the superclass; only the flag is handled here.
        super.loadComparators(settings.getCompareSettings());
        compareWithBaseField.setSelected(settings.isCompareWithBase());
    }

    void storeTo(CompareSettings settings) {
        // Writes into the given CompareSettings only; MergeDialogController does the committing.
        super.storeComparators(settings.getCompareSettings());
        settings.setCompareWithBase(compareWithBaseField.isSelected());
    }

    void addComponents(MnemonicAssigner assigner) {
        compareWithBaseField.apply(assigner);
    }

    JComponent buildContent(Container container) {
        JComponent panel = ComponentFactory3.addPanel(container);
        // The field is replaced on each call, so only the most recently built panel stays tied to
        // loadFrom and storeTo.
        compareWithBaseField = new CheckBoxField(MergeLabels2.getCompareWithBaseLabel(), panel);

        GridBuilder builder = new GridBuilder(panel);
        builder.addFixedColumn();
        builder.addRow();
        builder.placeComponent(compareWithBaseField.getFieldComponent(), 0, 0);

        return panel;
    }
}

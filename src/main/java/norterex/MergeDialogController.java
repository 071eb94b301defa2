/*
 * Connects MergePanel2 to the options dialog: it builds the General and Compare tabs, copies
 * CompareSettings in and out of the panel, and commits edits. Edits go to a ContentSupplier made
 * by CompareSettings.wrap around the host's settings. commitChanges commits that wrapper first and
 * commits the host only when parentChecked is true. buildPanel creates the panel's fields, so it
 * must run before applyState, loadSettings and saveSettings.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

final class MergeDialogController implements ComparePreviewOptionsView {

    private final MergePanel2 panel;
    private final ContentSupplier settings;
    final ContentSupplier dialogHost;

    MergeDialogController(ContentSupplier supplier)
    {
        this.dialogHost = supplier;
        panel = new MergePanel2(true);
        // The host's settings must be CompareSettings, or the cast fails.
        this.settings = CompareSettings.wrap((CompareSettings) dialogHost.getSettings());
    }

    public void applyState(MnemonicAssigner x)
    {
        if (x == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // General components and the compare-with-base checkbox share one child assigner; the
        // comparator components get their own.
        MnemonicAssigner generalBuilder = x.createChild();
        panel.addGeneralComponents(generalBuilder);
        panel.addComponents(generalBuilder);

        MnemonicAssigner compareBuilder = x.createChild();
        panel.addComparatorComponents(compareBuilder);
    }

    public JComponent buildPanel(Container container)
    {
        JTabbedPane tabbedPane = ComponentFactory3.addTabbedPane(container);
        tabbedPane.addTab("General", panel.buildGeneralPanel(tabbedPane));
        tabbedPane.addTab("Compare", buildComparePanel(tabbedPane));
        if (tabbedPane == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return tabbedPane;
    }

    private JComponent buildComparePanel(Container container) {
        JComponent compareComponent = ComponentFactory3.addPanel(container);

        // One stretched column: the comparator panel goes in row 0 and the checkbox panel in row
        // 2, after a spacing row.
        GridBuilder builder = new GridBuilder(compareComponent);
        builder.addStretchColumn();
        builder.addRow();
        builder.addDefaultRowSpacing();
        builder.addRow();

        builder.placeComponent(panel.buildComparatorPanel(compareComponent), 0, 0);
        builder.placeComponentSpanFlags(panel.buildContent(compareComponent), 2, 0, 1, 1, true, true, true, false);

        return compareComponent;
    }

    public boolean isValid()
    {
        return true;
    }

    public void loadSettings()
    {
        panel.loadFrom((CompareSettings) settings.getSettings());
    }

    public void saveSettings()
    {
        panel.storeTo((CompareSettings) settings.getSettings());
    }

    public void commitChanges(boolean parentChecked)
    {
        settings.commit();
        if (parentChecked) {
            dialogHost.commit();
        }
    }
}

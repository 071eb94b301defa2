/*
 * Builds a "Cleanup" settings page whose three check boxes and day-count field mirror the four
 * values of GcSettings, lays them out in a grid, and copies values between the widgets and a
 * GcSettings object in both directions. createComponent must run first, because loadSettings and
 * saveSettings use the widget fields it fills in. A page built again replaces those fields, so
 * later loads and saves use the newest widgets.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

/**
 * Settings page for the cleanup of repositories with "git gc".
 */
public final class GcSettingsPanel implements PageProvider {

    private CheckBoxField automaticCheckbox;
    private TextFieldEditor intervalField;
    private BoundedIntegerEditor interval;
    private CheckBoxField pruneCheckbox;
    private CheckBoxField aggressiveCheckbox;

    public String getTitle() {
        return "Cleanup";
    }

    public JComponent createComponent(Container parent) {
        JComponent component = ComponentFactory3.addPanel(parent);
        this.automaticCheckbox = new CheckBoxField("Clean up repositories automatically", component);
        this.intervalField = new TextFieldEditor("Interval (days)", component);
        // The interval field is read and written through this editor, which is given the bounds 1
        // and 365.
        this.interval = new BoundedIntegerEditor(this.intervalField, 1, 365);
        this.pruneCheckbox = new CheckBoxField("Remove unreachable objects at once", component);
        this.aggressiveCheckbox = new CheckBoxField("Optimize aggressively (slow)", component);
        // All four labelled controls are registered before assignMnemonics runs once over the
        // whole set.
        MnemonicAssigner mnemonics = MnemonicAssigner.create();
        this.automaticCheckbox.apply(mnemonics);
        this.intervalField.apply(mnemonics);
        this.pruneCheckbox.apply(mnemonics);
        this.aggressiveCheckbox.apply(mnemonics);
        mnemonics.assignMnemonics();
        // Three columns (fixed, spacing, stretch) give indices 0 to 2. Seven rows, with padding or
        // spacing rows between them, give indices 0 to 6, so the controls go in rows 0, 2, 4 and
        // 6.
        GridBuilder grid = new GridBuilder(component);
        grid.addFixedColumn();
        grid.addDefaultColumnSpacing();
        grid.addStretchColumn();
        grid.addRow();
        grid.addDefaultRowPadding();
        grid.addRow();
        grid.addDefaultRowSpacing();
        grid.addRow();
        grid.addDefaultRowPadding();
        grid.addRow();
        // Each check box spans one row and all three columns; only the interval row splits into
        // label (column 0) and field (column 2).
        grid.placeComponentSpanFlags(this.automaticCheckbox.getFieldComponent(), 0, 0, 1, 3, true, true, true, false);
        grid.placeComponent(this.intervalField.getLabelComponent(), 2, 0);
        grid.placeComponent(this.intervalField.getFieldComponent(), 2, 2);
        grid.placeComponentSpanFlags(this.pruneCheckbox.getFieldComponent(), 4, 0, 1, 3, true, true, true, false);
        grid.placeComponentSpanFlags(this.aggressiveCheckbox.getFieldComponent(), 6, 0, 1, 3, true, true, true, false);
        return component;
    }

    /**
     * Requires createComponent to have run first.
     */
    public void loadSettings(GcSettings settings) {
        this.automaticCheckbox.setSelected(settings.isAutomatic());
        this.interval.setValue(Integer.valueOf(settings.getIntervalDays()));
        this.pruneCheckbox.setSelected(settings.isPruneNow());
        this.aggressiveCheckbox.setSelected(settings.isAggressive());
    }

    /**
     * Throws ActionException without touching the settings when the interval is invalid.
     */
    public void saveSettings(GcSettings settings) throws ActionException {
        int days = this.interval.getRequiredValue();
        settings.setAutomatic(this.automaticCheckbox.isSelected());
        settings.setIntervalDays(days);
        settings.setPruneNow(this.pruneCheckbox.isSelected());
        settings.setAggressive(this.aggressiveCheckbox.isSelected());
    }
}

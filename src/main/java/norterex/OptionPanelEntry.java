/*
 * One checkbox option of SaveChangesDialog. The checkbox is enabled only when selectedByDefault is
 * true and starts checked only when requiresSave is true as well; isChanged reports its current
 * state and requires createPanel to have run first.
 */
package norterex;

import java.awt.Container;

public class OptionPanelEntry {
    private final String label;
    private final boolean selectedByDefault;
    private final boolean requiresSave;
    private final String description;
    private CheckBoxField panel;

    public OptionPanelEntry(String label, boolean selectedByDefault, boolean requiresSave, String description) {
        this.label = label;
        this.selectedByDefault = selectedByDefault;
        this.requiresSave = requiresSave;
        this.description = description;
    }

    public CheckBoxField createPanel(FieldListener listener, Container container) {
        panel = new CheckBoxField(SaveChangesDialog.describeSave(label, description), container);
        panel.setEnabled2(selectedByDefault);
        panel.setSelected(selectedByDefault && requiresSave);
        panel.addListener(listener);
        return panel;
    }

    public boolean isChanged() {
        Assertions.assertNotNull(panel);
        return panel.isSelected();
    }
}

/*
 * Renders font names and, once a separator index is set, puts a heading above the first entry and
 * above the entry at that index. For those rows the normal cell component is moved into a fresh
 * two-row panel: a row with a horizontal line, a label and another line, and below it the original
 * cell across the full width.
 */
package norterex;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;

class FontListCellRenderer extends TextListCellRenderer {
    private int separatorIndex = -1;

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
        Component component = super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
        // Index -1 is the combo's closed display and never gets a heading; while separatorIndex is
        // still -1 no row does.
        if (index >= 0 && separatorIndex >= 0 && (index == 0 || index == separatorIndex)) {
            JComponent delegate = (JComponent)component;
            Container parent = delegate.getParent();
            if (parent != null) {
                if (parent.getLayout() instanceof GridLayoutManager) {
                    parent.setLayout(null);
                }

                // The reused cell component may still sit in the panel from an earlier call, so it
                // is taken out of that parent before being placed again.
                parent.remove(delegate);
            }

            JComponent panel = new JPanel();
            panel.setOpaque(false);
            GridLayoutManager layout = new GridLayoutManager(panel, false);
            panel.setLayout(layout);
            layout.setAllowOverlap(true);
            layout.setLenient(true);
            layout.addColumn(20, Stretch.STRETCH_ON_RESIZE, null);
            layout.addColumn(LayoutDefaults.getInstance().getGap(), Stretch.NO_STRETCH, null);
            layout.addColumn(0, Stretch.NO_STRETCH, null);
            layout.addColumn(LayoutDefaults.getInstance().getGap(), Stretch.NO_STRETCH, null);
            layout.addColumn(20, Stretch.STRETCH_ON_RESIZE, null);
            layout.addRow(0, Stretch.NO_STRETCH, null);
            layout.addRow(0, Stretch.NO_STRETCH, null);
            JComponent separator = ComponentFactory3.attachComponent(new JSeparator(JSeparator.HORIZONTAL), panel);
            layout.place(separator, new GridConstraints(0, 0, 1, 1, false, true, false, true));
            // Index 0 gets "Fixed width fonts" unless separatorIndex is also 0, in which case the
            // equality test wins and it reads "Non-fixed width fonts".
            JLabel label = new JLabel(index == separatorIndex ? "Non-fixed width fonts" : "Fixed width fonts");
            layout.place(ComponentFactory3.attachComponent(label, panel), new GridConstraints(0, 2, 1, 1, true, true, true, true));
            separator = new JSeparator(JSeparator.HORIZONTAL);
            layout.place(ComponentFactory3.attachComponent(separator, panel), new GridConstraints(0, 4, 1, 1, false, true, false, true));
            layout.place(ComponentFactory3.attachComponent(delegate, panel), new GridConstraints(1, 0, 1, 5, true, true, true, true));
            component = panel;
        }

        return component;
    }

    public void setSeparatorIndex(int separatorIndex) {
        this.separatorIndex = separatorIndex;
    }

    @Override
    protected String toDisplayString(Object value) {
        return value != null ? value.toString() : null;
    }
}

/*
 * Copies the table's selected cells to the clipboard as tab-separated text, one line per selected
 * row. installCopyAction binds an instance to C with KeyModifiers.SHORTCUT_MASK, active while the
 * table has focus. Each cell's text is taken from the component its renderer produces, so the
 * clipboard gets what the cell displays rather than the raw model value.
 */
package norterex;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;

/**
 * A command for copying cells to the clipboard. This class also provides a
 * method for installing the command on a given table.
 *
 */
public final class CopyCellsAction implements ActionListener {
    public static void installCopyAction(DataTable datatable2) {
        KeyStroke keystroke2 = KeyStroke.getKeyStroke(
                KeyEvent.VK_C, KeyModifiers.SHORTCUT_MASK, false);
        datatable2.registerKeyboardAction(
                new CopyCellsAction(datatable2), "Copy",
                keystroke2, JComponent.WHEN_FOCUSED);
    }

    private final DataTable table;

    /**
     * Creates a new action which copies the cells from the given table.
     *
     * @param datatable2 the table to copy the cells from.
     */
    private CopyCellsAction(DataTable datatable2) {
        if (datatable2 == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        table = datatable2;
    }

    public void actionPerformed(ActionEvent actionevent2) {
        // Cells in a row are joined with tabs and rows with the platform line separator, and the
        // trailing separator is trimmed after each loop. Example: cells a, b in one row and c, d
        // in the next give "a TAB b", a line separator, then "c TAB d".
        StringBuilder stringbuffer2 = new StringBuilder();
        int ai2[] = table.getSelectedRows();
        int j2 = ai2.length;
        for (int i2 = 0; i2 < j2; i2++) {
            int k2 = ai2[i2];
            StringBuilder stringbuffer3 = new StringBuilder();
            int ai3[] = table.getSelectedColumns();
            int j3 = ai3.length;
            for (int i3 = 0; i3 < j3; i3++) {
                int l2 = ai3[i3];
                TableCellRenderer tablecellrenderer2 = table
                        .getCellRenderer(k2, l2);
                Object obj2 = table.getValueAt(k2, l2);
                // The cell is rendered as selected, with its focus flag taken from the table's
                // focus state, so the copied text is what a selected cell shows.
                Component component2 = tablecellrenderer2
                        .getTableCellRendererComponent(table, obj2,
                                true, table.isFocusOwner(), k2, l2);
                String s2 = textOf(component2);
                // Each cell's text goes through Settings2.toCell before it is joined.
                s2 = Settings2.toCell(s2);
                stringbuffer3.append(s2).append("\t");
            }

            // Drops the tab after the last cell; with no selected columns the row stays empty but
            // still gets a line separator below.
            if (stringbuffer3.length() > 0)
                stringbuffer3.setLength(stringbuffer3.length() - 1);
            String s3 = stringbuffer3.toString();
            stringbuffer2.append(s3);
            stringbuffer2.append(Platform.lineSeparator());
        }

        // Removes the last line separator; an empty selection leaves an empty string, which is
        // still passed to the clipboard.
        if (stringbuffer2.length() > 0)
            stringbuffer2.setLength(
                    stringbuffer2.length() - Platform.lineSeparator().length());

        String s4 = stringbuffer2.toString();
        DialogLayout.copyToClipboard(s4);
    }

    /**
     * JLabel renderers give their text and TitledComponent renderers give their title label's
     * text; any other component gives null.
     */
    private static String textOf(Component component2) {
        if (component2 instanceof JLabel) {
            JLabel jlabel2 = (JLabel) component2;
            return jlabel2.getText();
        }
        if (component2 instanceof TitledComponent) {
            TitledComponent titledcomponent2 = (TitledComponent) component2;
            return titledcomponent2.getTitleLabel().getText();
        } else {
            return null;
        }
    }

}

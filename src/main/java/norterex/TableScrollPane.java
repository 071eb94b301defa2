/*
 * Wraps a DataTable in a PopupScrollPane with the table's header shown as the column header. The
 * static factories differ only in sizing: packed to preferred size, set to a given dimension, or
 * given separate minimum and preferred widths. When a popup menu is requested, the table's own
 * popup provider supplies it if one is set, otherwise the PopupScrollPane default is used.
 */
package norterex;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * A scroll pane for displaying a table and a header.
 *
 */
public final class TableScrollPane extends PopupScrollPane {
    public static TableScrollPane create(DataTable datatable2,
            Container container2) {
        if (container2 == null)
            throw new IllegalArgumentException(
                    "Argument 1 for @NotNull parameter must not be null");
        TableScrollPane tablescrollpane2 =
                new TableScrollPane(datatable2, container2);
        DialogLayout.pack(tablescrollpane2);
        return tablescrollpane2;
    }

    public static PopupScrollPane create(DataTable datatable2,
            Dimension dimension2, Container container2) {
        if (container2 == null)
            throw new IllegalArgumentException(
                    "Argument 2 for @NotNull parameter must not be null");
        TableScrollPane tablescrollpane2 =
                new TableScrollPane(datatable2, container2);
        DialogLayout.setSize(tablescrollpane2, dimension2);
        return tablescrollpane2;
    }

    /**
     * i2 and j2 are table widths and k2 and l2 pane widths, each pair ordered minimum then
     * preferred. The table width is set to i2 before the minimum size is taken and to j2 before
     * the preferred size, so each captured size is taken with the table at the matching width; the
     * table is left at width j2.
     */
    public static JComponent createSized(DataTable datatable2,
            int i2, int j2, int k2, int l2, Container container2) {
        if (datatable2 == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        if (container2 == null)
            throw new IllegalArgumentException(
                    "Argument 5 for @NotNull parameter must not be null");
        Assertions.check(i2 <= j2);
        Assertions.check(k2 <= l2);

        TableScrollPane tablescrollpane2 =
                new TableScrollPane(datatable2, container2);
        datatable2.setWidth(i2);
        tablescrollpane2.setMinimumSize(
                tablescrollpane2.preferredSizeWithWidth(k2));
        datatable2.setWidth(j2);
        tablescrollpane2.setPreferredSize(
                tablescrollpane2.preferredSizeWithWidth(l2));
        return tablescrollpane2;
    }

    /**
     * Creates a scroll pane for the given table.
     *
     * @param datatable2 the table to display.
     * @param container2 the container for the scroll pane.
     */
    public TableScrollPane(DataTable datatable2, Container container2) {
        super(datatable2, container2);
        if (datatable2 == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        if (container2 == null)
            throw new IllegalArgumentException(
                    "Argument 1 for @NotNull parameter must not be null");
        setColumnHeaderView(datatable2.getTableHeader());
        // Makes the header viewport non-focusable, so keyboard focus stays off it.
        getColumnHeader().setFocusable(false);
    }

    @Override
    public JPopupMenu createPopupMenu() {
        PopupMenuProvider3 popupmenuprovider2 =
                getTable().getPopupProvider();
        if (popupmenuprovider2 == null)
            return super.createPopupMenu();
        else
            return popupmenuprovider2.getPopupMenu2();
    }

    /**
     * Casts the viewport's current view, so it holds only while that view is still a DataTable.
     */
    public DataTable getTable() {
        return (DataTable) getViewport().getView();
    }

    /**
     * Keeps the preferred height and replaces only the width.
     */
    private Dimension preferredSizeWithWidth(int i2) {
        Dimension dimension2 = getPreferredSize();
        dimension2.width = i2;
        return dimension2;
    }

}

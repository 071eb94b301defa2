package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Represents the state of a list/table.
 *
 */
public final class TableUiSettings implements Settings3 {
    /**
     * Returns a registry for the settings used for a list/table.
     *
     * @return the registry for the settings used for a list/table.
     */
    public static SettingsDescriptor createRegistry() {
        // Registers the three stored types, each under a fixed name and with its factory.
        SettingsRegistry descsimpleregistry2 = new SettingsRegistry();

        descsimpleregistry2.register("TableUiSettings",
                TableUiSettings.class,
                new TableUiSettingsFactory());
        descsimpleregistry2.register("TableColumnSortOrder",
                ColumnSortOrder.class, new ColumnSortOrderFactory());
        descsimpleregistry2.register("TableColumnWidth",
                ColumnWidth.class, new ColumnWidthFactory());
        return descsimpleregistry2;
    }

    private final List visibleColumnNames = new ArrayList();
    private final List hiddenColumnNames = new ArrayList();
    private final List sortOrder = new ArrayList();
    private final List columnWidths = new ArrayList();

    /**
     * Returns the names of the visible columns.
     *
     * @return a list of names of the visible columns. The list must not be
     * modified by the caller.
     */
    public List getVisibleColumnNames() {
        return Collections.unmodifiableList(visibleColumnNames);
    }

    /**
     * Saves the column visibility/order state to the given state set.
     *
     * @param viewstate2 the state set to save the state to.
     */
    public void saveState(TableState viewstate2) {
        // With no visible columns, the state is cleared instead of being written as empty lists.
        if (visibleColumnNames.isEmpty())
            viewstate2.clear();
        else
            viewstate2.write(visibleColumnNames, hiddenColumnNames);
    }

    /**
     * Loads the column visibility/order state from the given state set.
     *
     * @param viewstate2 the state set to load the state from.
     */
    public void loadState(TableState viewstate2) {
        // Replaces the names rather than merging with them.
        visibleColumnNames.clear();
        visibleColumnNames.addAll(viewstate2.getVisibleNames());
        hiddenColumnNames.clear();
        hiddenColumnNames.addAll(viewstate2.getHiddenNames());
    }

    /**
     * Applies the stored sort order to the given table.
     *
     * @param table2 the table to apply the sort order to.
     * @param flag2 whether to do nothing if no sort order is stored.
     */
    public void applySortOrder(Table table2, boolean flag2) {
        // When flag2 is false, an empty sort order is still applied and resets the sorter.
        if (flag2 && sortOrder.isEmpty())
            return;

        table2.getSorter().setKeys(sortOrder);
        table2.getSorter().apply();
    }

    /**
     * Passes the stored sort order list to the sorter of the given table.
     *
     * @param table2 the table whose sorter receives the list.
     */
    public void applySortOrder(Table table2) {
        // Restores the keys without calling apply, unlike the overload above.
        table2.getSorter().restoreKeys(sortOrder);
    }

    /**
     * Applies the stored widths. When none are stored, a listener adjusts the widths once rows
     * arrive.
     */
    public void attachColumnWidths(ListTableModel listtablemodel2) {
        for (Iterator iterator = columnWidths.iterator();
                iterator.hasNext();) {
            ColumnWidth columnwidth2 = (ColumnWidth) iterator.next();
            columnwidth2.applyTo(listtablemodel2.getColumns());
        }

        if (columnWidths.isEmpty())
            listtablemodel2.addTableModelListener(new SortOnLoadListener(
                    this, listtablemodel2));
    }

    public void attachModel(ListTableModel listtablemodel2) {
        attachColumnWidths(listtablemodel2);
    }

    /**
     * Reads the current column widths of the model into these settings.
     */
    public void loadState(ListTableModel listtablemodel2) {
        readColumnWidths(listtablemodel2);
    }

    /** The same as attachModel. */
    public void attachTo(ListTableModel listtablemodel2) {
        attachModel(listtablemodel2);
    }

    /** Keeps the state of a table that goes away: as loadState. */
    public void remove(TableState viewstate2) {
        loadState(viewstate2);
    }

    public void remove(ListTableModel listtablemodel2) {
        loadState(listtablemodel2);
    }

    public void readColumnWidths(ListTableModel listtablemodel2) {
        columnWidths.clear();
        columnWidths.addAll(ColumnWidth.readAll(listtablemodel2.getColumns()));
    }

    /**
     * Copies only the column names, not the sort order or the widths.
     */
    public void copyFrom(TableUiSettings simpletablestate2) {
        Assertions.check(simpletablestate2 != null);
        visibleColumnNames.clear();
        visibleColumnNames.addAll(simpletablestate2.visibleColumnNames);
        hiddenColumnNames.clear();
        hiddenColumnNames.addAll(simpletablestate2.hiddenColumnNames);
    }

    /**
     * Joins names with tabs, so a name must not contain a tab. Example: [A, B] gives "A\tB"; an
     * empty list gives "".
     */
    private static String joinNames(List mlist2) {
        StringBuilder stringbuffer2 = new StringBuilder();
        String s2;
        String s4;
        for (Iterator iterator = mlist2.iterator();
                iterator.hasNext(); stringbuffer2.append(s4)) {
            s2 = (String) iterator.next();
            Assertions.check(!s2.contains("\t"));
            s4 = s2;
            if (iterator.hasNext())
                s4 = s4 + "\t";
        }

        return stringbuffer2.toString();
    }

    /**
     * Replaces the list's contents.
     */
    private static void splitNames(String s2, List mlist3) {
        mlist3.clear();
        mlist3.addAll(Settings2.split(s2, "\t", false));
    }

    public void writeSettings(SettingsWriter propertywriter2)
            throws PropertyException {
        if (propertywriter2 == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        propertywriter2.writeString("visibleColumnNames", joinNames(visibleColumnNames));
        propertywriter2.writeString("hiddenColumnNames", joinNames(hiddenColumnNames));
        propertywriter2.writeItems("sortOrder", sortOrder);
        propertywriter2.writeItems("columnWidths", columnWidths);
    }

    public void readSettings(SettingsReader propertyreader2)
            throws PropertyException {
        if (propertyreader2 == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        // The current names serve as the default, so a missing key keeps them. If the result is
        // empty, the older "visibleColumns" list is read instead.
        splitNames(propertyreader2.readString("visibleColumnNames",
                        joinNames(visibleColumnNames)), visibleColumnNames);
        if (visibleColumnNames.isEmpty())
            propertyreader2.readList("visibleColumns",
                    visibleColumnNames);

        splitNames(propertyreader2.readString("hiddenColumnNames",
                        joinNames(hiddenColumnNames)), hiddenColumnNames);
        propertyreader2.readItems("sortOrder", sortOrder);
        propertyreader2.readItems("columnWidths", columnWidths);
    }

}

/*
 * Builds a two-list chooser: a source list of available items and a target list of selected items,
 * with Add and Remove buttons between them. buildComponent must run before anything else, since it
 * creates the list models, tables, selections, actions, popups and drag handlers that the other
 * methods and the helper classes read through the package fields. Items move by removing them from
 * one list's items and adding them to the other's. Subclasses supply the column through
 * createItemList and may mark items transferable, which makes them converted on entering the
 * target and discarded on leaving it.
 */
package norterex;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Abstract model for a pair of lists/tables, which allows moving items between the lists.
 *
 */
public abstract class DualTablePanel {
    /** Whether added items are inserted at the selected row of the target table. */
    private final boolean ordered;
    /** The source list model. */
    ItemList availableList;
    /** The target list model. */
    ItemList selectedList;
    /** The selection of the target table. */
    RowSelection selectedSelection;

    private Action3 addAction;
    private Action3 removeAction;
    private Action3 moveUpAction;
    private Action3 moveDownAction;
    private JButton addButton;
    private JButton removeButton;

    /**
     * Creates a pair of lists/tables, which allows moving items between the lists.
     *
     * @param morder whether added items are inserted at the selected row of the target table.
     */
    public DualTablePanel(boolean morder) {
        ordered = morder;
    }

    public ItemList getAvailableList() {
        return availableList;
    }

    public ItemList getSelectedList() {
        return selectedList;
    }

    /**
     * Read-only view over the target's live item list, so later moves show through while callers
     * cannot change it.
     */
    public List getSelectedItems() {
        return Collections.unmodifiableList(selectedList.getItems());
    }

    public RowSelection getSelectedSelection() {
        return selectedSelection;
    }

    /**
     * Call once before any other method: until it runs, the list fields, actions and buttons are
     * null. morder2, when non-null, is shown as a wrapped small-font note in a full-width row
     * under the lists.
     */
    public JComponent buildComponent(String morder2, Container mcontainer) {
        JComponent jcomponent2 =
                ComponentFactory3.addPanel(mcontainer);

        availableList = createListModel(DialogStrings.getAvailable());
        selectedList = createListModel(DialogStrings.getSelected());
        // The target table is a plain DataTable; the source is a Table whose column 0 is not
        // sortable.
        DataTable table = DataTable.create(selectedList.getModel());
        table.setAutoResizeMode(DataTable.AUTO_RESIZE_LAST_COLUMN);
        applyRowHeight(table);
        // selectedSelection has to be set here, before createRemoveAction and the move actions,
        // which all read it.
        selectedSelection = RowSelection.of(table);
        Table table2 = Table.create(availableList.getModel());
        table2.setSortable(0, false);
        table2.setAutoResizeMode(DataTable.AUTO_RESIZE_LAST_COLUMN);
        applyRowHeight(table2);
        RowSelection rowselection = RowSelection.of(table2);
        // Needs both models already built, because it installs the drag handlers on their tables.
        installListeners();

        // Add works on the source table's selection and, when ordered is true, inserts at the
        // target's selected row; Remove and the move actions work on the target selection.
        addAction = createAddAction(rowselection, ordered);
        removeAction = createRemoveAction();
        moveUpAction = new MoveUpAction(selectedList.getItems(),
                selectedSelection);
        moveDownAction = new MoveDownAction(selectedList.getItems(),
                selectedSelection);
        // Double-click or Enter on a source row adds it; on a target row it removes it.
        DoubleClickAdapter.addDoubleClickListener(table2, addAction);
        DoubleClickAdapter.addDoubleClickListener(table, removeAction);

        addButton = ButtonFactory.createButton(addAction, jcomponent2);
        // The arrows point the way items travel, from the source toward the target for Add and
        // back for Remove.
        addButton.setText(addButton.getText() + " >>");
        
        removeButton = ButtonFactory.createButton(removeAction,
                jcomponent2);
        removeButton.setText("<< " + removeButton.getText());

        table2.setPopupProvider(createAvailablePopup());
        table.setPopupProvider(createSelectedPopup());

        GridBuilder gridbuilder2 = new GridBuilder(jcomponent2);
        gridbuilder2.addStretchColumn();
        gridbuilder2.addDefaultColumnPadding();
        gridbuilder2.addConditionalColumn();
        gridbuilder2.addDefaultColumnPadding();
        gridbuilder2.addStretchColumn();
        gridbuilder2.addStretchRow();
        gridbuilder2.addRow();
        gridbuilder2.addDefaultRowPadding();
        gridbuilder2.addRow();
        gridbuilder2.addStretchRow();
        // Grid cells are given as row, column, row span, column span, as the note row below shows
        // by passing getLastRow first: each list spans all five rows, the source in the first
        // stretch column and the target in the last, while the buttons sit in rows 1 and 3 of the
        // middle column, centred by the stretch rows around them.
        gridbuilder2.placeComponentSpan(
                createScrollPane(availableList.getTable(), jcomponent2),
                0, 0, 5, 1);
        gridbuilder2.placeComponent(addButton, 1, 2);
        gridbuilder2.placeComponent(removeButton, 3, 2);
        gridbuilder2.placeComponentSpan(
                createScrollPane(selectedList.getTable(), jcomponent2),
                0, 4, 5, 1);

        if (morder2 != null) {
            gridbuilder2.addDefaultRowPadding();
            gridbuilder2.addRow();
            gridbuilder2.placeComponentSpan(
                    WrappingLabels.createWrappedLabel(morder2,
                            UiFonts.getSmallFont(), 500, jcomponent2),
                            gridbuilder2.getLastRow(), 0, 1,
                            gridbuilder2.getLastColumn() + 1);
        }

        return jcomponent2;
    }

    /**
     * Call only after buildComponent; before it both buttons are null.
     */
    public void addButtons(MnemonicAssigner assigner) {
        assigner.addButton(addButton);
        assigner.addButton(removeButton);
    }

    /**
     * Sets the items of the lists.
     *
     * @param mlist1 the items for the target list.
     * @param mlist2 all items; those not in the target list go to the source list.
     */
    public void setItems(List mlist1, List mlist2) {
        // Example: target [b] with all items [a, b, c] leaves the source [a, c]; items of mlist1
        // missing from mlist2 still go into the target.
        List list2 = new ArrayList(mlist2);
        list2.removeAll(mlist1);
        CollectionUtil.replaceAll(selectedList.getItems(), mlist1);
        CollectionUtil.replaceAll(availableList.getItems(), list2);
    }

    /**
     * Gives the target popup Remove, a separator and Move Up/Down, and also registers the same
     * three actions on the target table; subclasses may override to change the menu.
     */
    protected void installPopupActions(ActionMenuBuilder menubuilder2) {
        menubuilder2.add(removeAction);
        menubuilder2.addSeparator();
        menubuilder2.add(moveUpAction);
        menubuilder2.add(moveDownAction);
        DataTable table = selectedList.getTable();
        table.addAction(removeAction);
        table.addAction(moveUpAction);
        table.addAction(moveDownAction);
    }

    /**
     * Marking nothing transferable makes convertTransferred pass every item through unchanged, so
     * transformItem is never reached.
     */
    protected boolean isTransferable(Object iobject) {
        return false;
    }

    /**
     * Only reached for items isTransferable accepts, so a subclass that marks any item
     * transferable has to override this; this version rejects null and otherwise throws.
     */
    protected Object transformItem(Object obj) {
        if (obj == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        throw new UnsupportedOperationException();
    }

    /**
     * Adds items to the source list.
     *
     * @param collection the items to add.
     */
    void addItems(Collection collection) {
        // Only items isTransferable rejects go back to the source; accepted ones are dropped, so
        // items converted on their way into the target are discarded rather than returned. The
        // added items are then selected and scrolled into view.
        collection = filterTransferable(collection);
        availableList.getItems().addAll(collection);
        TableSelection.selectItems(availableList.getTable(), collection);
        TableSelection.scrollToItems(availableList.getTable(), collection);
    }

    private Collection filterTransferable(Collection collection) {
        Collection collection2 = new ArrayList(collection.size());
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            Object obj2 = iterator.next();
            if (!isTransferable(obj2))
                collection2.add(obj2);
        }

        return collection2;
    }

    private PopupMenuProvider3 createAvailablePopup() {
        ActionMenuBuilder menubuilder2 =
                new ActionMenuBuilder("Available", false);
        menubuilder2.add(addAction);
        return new PopupMenuHolder(
                menubuilder2.getMenu().getPopupMenu());
    }

    private PopupMenuProvider3 createSelectedPopup() {
        ActionMenuBuilder menubuilder2 =
                new ActionMenuBuilder("Selected", false);
        installPopupActions(menubuilder2);
        return new PopupMenuHolder(
                menubuilder2.getMenu().getPopupMenu());
    }

    private ItemList createListModel(String s2) {
        ItemList simplelistmodel2 = ItemList.of(
                Collections.singletonList(createItemList(s2)));
        simplelistmodel2.setComparator(new ComparatorList());
        return simplelistmodel2;
    }

    /**
     * The model's row height is applied only when it is positive; zero or less keeps the table's
     * default.
     */
    private void applyRowHeight(DataTable table) {
        int i2 = ((TableModel) table.getTableModel())
                .getRowHeight();
        if (i2 > 0)
            table.setRowHeight(i2);
    }

    private Action3 createAddAction(
            RowSelection rowselection2, boolean bflag2) {
        return new AddRowsAction(this, DialogStrings.getAdd(),
                null, rowselection2, bflag2);
    }

    /**
     * Replaces each transferable item with transformItem's result and keeps the rest, preserving
     * order. The checks require the result to be a new object that is still transferable, which is
     * what makes addItems discard it later instead of returning it to the source.
     */
    Collection convertTransferred(Collection collection) {
        Collection collection2 = new ArrayList(collection.size());
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            Object obj2 = iterator.next();
            if (isTransferable(obj2)) {
                Object obj3 = transformItem(obj2);
                Assertions.check(obj3 != obj2);

                Assertions.check(isTransferable(obj3));

                collection2.add(obj3);
            } else {
                collection2.add(obj2);
            }
        }

        return collection2;
    }

    /**
     * Delete triggers Remove on the target selection.
     */
    private Action3 createRemoveAction() {
        return new RemoveRowsAction(this, DialogStrings.getRemove(),
                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                selectedSelection);
    }

    /**
     * Both tables allow move drags under the same accept-all rule; the source also checks drops
     * coming back from the target, and the target handles reordering and drops from the source.
     */
    private void installListeners() {
        DefaultTransferRule defaulttransferrule =
                new DefaultTransferRule(this);
        Transfers.install(availableList.getTable(),
                DnDConstants.ACTION_MOVE, defaulttransferrule);
        MoveValidatorInstaller.install(availableList.getTable(),
                createMoveValidator());
        Transfers.install(selectedList.getTable(),
                DnDConstants.ACTION_MOVE, defaulttransferrule);
        ReorderTargetInstaller.install(selectedList.getTable(),
                createReorderHandler());
    }

    private MoveValidator createMoveValidator() {
        return new SelectionMoveHandler(this);
    }

    private ReorderTarget createReorderHandler() {
        return new ReorderHandler(this);
    }

    private static JComponent createScrollPane(
            DataTable datatable2, Container container2) {
        // Each list's scroll pane gets 150 by 250 through DialogLayout.setSize.
        TableScrollPane tablescrollpane2 = new TableScrollPane(
                datatable2, container2);
        DialogLayout.setSize(
                tablescrollpane2, new Dimension(150, 250));

        return tablescrollpane2;
    }

    /**
     * Creates a copy of the given list.
     *
     * @param mlist the list to copy.
     * @return the copy.
     */
    static List copyList(List mlist) {
        // Shallow copy in iteration order; the elements themselves are shared with the original.
        List list2 = new ArrayList(mlist.size());
        Iterator it = mlist.iterator();
        while (it.hasNext()) {
            Object obj2 = it.next();
            list2.add(obj2);
        }

        return list2;
    }

    /**
     * Supplies the single column of each list; buildComponent calls it twice, with the Available
     * and the Selected title.
     */
    protected abstract ColumnItem createItemList(String morder2);

}

/*
 * Adds graph navigation to a commit table. Clicking a row's own graph node opens a menu of its
 * parents and children, and clicking a parent or child link either selects the single target row
 * directly or opens a menu when there are several. install attaches one handler to both a click
 * listener and a motion listener. findCell asks the cell renderer for its component and treats a
 * JLabel whose icon is a RowItem as a graph cell. The same hit tests drive the cursor: over a node
 * or a navigable link it shows the hand cursor, and it keeps the previous cursor for
 * restoreCursor.
 */
package norterex;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

final class CommitTableMouseHandler {

    /**
     * Predefined cursor type 12 is AWT's hand cursor.
     */
    private static final Cursor pointerCursor = Cursor.getPredefinedCursor(12);
    private final DateFormatProvider dateFormat;
    private final DataTable table;
    /**
     * Null while the table shows its own cursor; otherwise it holds the cursor to put back.
     */
    private Cursor savedCursor;

    public static void install(TableModel model, DateFormatProvider dateFormat) {
        DataTable table = model.getTable();
        CommitTableMouseHandler handler = new CommitTableMouseHandler(model, dateFormat);

        table.addMouseListener(new TableClickListener(handler));
        table.addMouseMotionListener(new TableMotionListener(handler));
    }

    private CommitTableMouseHandler(TableModel model, DateFormatProvider dateFormat) {
        this.table = model.getTable();
        this.dateFormat = dateFormat;
    }

    /**
     * Returns null when the point is outside every row or column, when the renderer is not a
     * JLabel, or when its icon is not a RowItem.
     */
    private CellHit findCell(MouseEvent event) {
        Point point = event.getPoint();
        int column = table.columnAtPoint(point);
        int row = table.rowAtPoint(point);

        if (column == -1 || row == -1)
            return null;

        Component renderer = table.getCellRenderer(row, column).getTableCellRendererComponent(table, table.getValueAt(row, column), false, false, row, column);
        if (!(renderer instanceof JLabel))
            return null;

        Icon icon = ((JLabel) renderer).getIcon();
        if (!(icon instanceof RowItem))
            return null;

        RowItem item = (RowItem) icon;
        Rectangle bounds = table.getCellRect(row, column, true);
        // Converts to cell-relative coordinates; for example, a mouse point (130, 45) in a cell at
        // (100, 32) gives (30, 13).
        Point cellPoint = new Point(point.x - bounds.x, point.y - bounds.y);

        return new CellHit(item, cellPoint, point);
    }

    final void handleClick(MouseEvent event) {
        CellHit hit = findCell(event);
        if (hit == null)
            return;

        RowItem item = hit.item;
        Point cellPoint = hit.cellPoint;

        // The node's own slot is tested before links, so a click there always opens the
        // parent/child menu even if a link shares that x range.
        if (pointInCell(item.getColumnIndex(), cellPoint, item.getCellWidth())) {
            showParentChildMenu(item, hit.mousePoint.x, hit.mousePoint.y);
            return;
        }

        CellLink link = findLink(item, cellPoint);
        if (link == null)
            return;

        showLinkMenu(link, hit.mousePoint.x, hit.mousePoint.y);
    }

    final void handleMove(MouseEvent event) {
        CellHit hit = findCell(event);
        if (hit == null) {
            restoreCursor();
            return;
        }

        Point point = event.getPoint();
        int column = table.columnAtPoint(point);
        int row = table.rowAtPoint(point);

        Component renderer = table.getCellRenderer(row, column).getTableCellRendererComponent(table, table.getValueAt(row, column), false, false, row, column);
        if (!(renderer instanceof JLabel)) {
            restoreCursor();
            return;
        }

        Icon icon = ((JLabel) renderer).getIcon();
        if (!(icon instanceof RowItem)) {
            restoreCursor();
            return;
        }

        RowItem item = hit.item;
        if (!pointInCell(item.getColumnIndex(), hit.cellPoint, item.getCellWidth()) && findLink(item, hit.cellPoint) == null) {
            restoreCursor();
            return;
        }

        showWaitCursor();
    }

    private void showWaitCursor() {
        // Only the first switch saves the cursor, so repeated moves do not overwrite it with the
        // hand cursor itself.
        if (savedCursor == null) {
            savedCursor = table.getCursor();
        }
        table.setCursor(pointerCursor);
    }

    final void restoreCursor() {
        if (savedCursor != null) {
            table.setCursor(savedCursor);
            savedCursor = null;
        }
    }

    private void showParentChildMenu(RowItem item, int x, int y) {
        PopupMenuBuilder menu = new PopupMenuBuilder(false);
        for (Iterator i = item.getParents().iterator(); i.hasNext();) {
            menu.add(new ParentChildAction("Parent", (RowItem) i.next(), table, dateFormat));
        }

        menu.addSeparator();

        for (Iterator i = item.getChildren().iterator(); i.hasNext();) {
            menu.add(new ParentChildAction("Child", (RowItem) i.next(), table, dateFormat));
        }

        if (menu.isEmpty())
            return;

        // The menu appears at the mouse point in table coordinates.
        menu.getMenu().getPopupMenu().show(table, x, y);
    }

    private void showLinkMenu(CellLink link, int x, int y) {
        Assertions.assertTrue(isNavigableKind(link.getKind()));

        LinkKind kind = link.getKind();
        RowItem target = link.getTarget();
        RowItem alternate = link.getAlternate();
        JPopupMenu menu;

        // OTHER_PARENT needs a non-null target and CHILD needs a non-null alternate; any other
        // combination throws AssertionFailure.
        if (kind == LinkKind.PARENT || kind == LinkKind.FIRST_PARENT || (kind == LinkKind.OTHER_PARENT && target != null)) {
            menu = buildParentMenu(target);
        }
        else if (kind == LinkKind.CHILD && alternate != null) {
            menu = buildChildMenu(alternate);
        }
        else {
            throw new AssertionFailure();
        }

        if (menu != null) {
            menu.show(table, x, y);
        }
    }

    private JPopupMenu buildParentMenu(RowItem target) {
        List parents = target.getParentItems();
        // With exactly one parent, it is selected straight away and null is returned, so
        // showLinkMenu shows no popup.
        if (parents.size() == 1) {
            TableSelection.selectItem(table, (RowItem) parents.get(0));
            return null;
        }

        PopupMenuBuilder menu = new PopupMenuBuilder(false);
        for (Iterator i = parents.iterator(); i.hasNext();) {
            menu.add(new ParentChildAction("Parent", (RowItem) i.next(), table, dateFormat));
        }

        return menu.getMenu().getPopupMenu();
    }

    private JPopupMenu buildChildMenu(RowItem alternate) {
        List children = alternate.getChildItems();
        // As with parents, a single child is selected directly and no menu is built.
        if (children.size() == 1) {
            TableSelection.selectItem(table, (RowItem) children.get(0));
            return null;
        }

        PopupMenuBuilder menu = new PopupMenuBuilder(false);
        for (Iterator i = children.iterator(); i.hasNext();) {
            menu.add(new ParentChildAction("Child", (RowItem) i.next(), table, dateFormat));
        }

        return menu.getMenu().getPopupMenu();
    }

    private static CellLink findLink(RowItem item, Point cellPoint) {
        for (Iterator i = item.getLinks().iterator(); i.hasNext();) {
            CellLink link = (CellLink) i.next();
            // Each link is tested against its own column slot using the item's cell width; the
            // first navigable link in that slot is the one returned.
            if (!pointInCell(link.getColumnIndex(), cellPoint, item.getCellWidth()))
                continue;

            if (!isNavigableKind(link.getKind()))
                continue;

            return link;
        }

        return null;
    }

    private static boolean isNavigableKind(LinkKind kind) {
        return kind == LinkKind.PARENT || kind == LinkKind.FIRST_PARENT || kind == LinkKind.OTHER_PARENT || kind == LinkKind.CHILD;
    }

    /**
     * Slot columnIndex spans [columnIndex * width, columnIndex * width + width); with index 2 and
     * width 10, x values 20 to 29 hit and 30 misses.
     */
    private static boolean pointInCell(int columnIndex, Point cellPoint, int width) {
        int left = columnIndex * width;
        return cellPoint.x >= left && cellPoint.x < left + width;
    }
}

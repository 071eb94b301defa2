/*
 * Groups the result of a mouse hit on a graph cell: the row item, the point relative to the cell,
 * and the original mouse point.
 */
package norterex;

import java.awt.Point;

final class CellHit {

    final RowItem item;
    final Point cellPoint;
    final Point mousePoint;

    CellHit(RowItem item, Point cellPoint, Point mousePoint) {
        this.item = item;
        this.cellPoint = cellPoint;
        this.mousePoint = mousePoint;
    }
}

/*
 * Table header that shows each column's own header tooltip. For the column under the mouse it
 * renders the header value with that column's renderer, or the default one, places the component
 * at the header cell's bounds and asks it for a tooltip at the mouse point shifted into the cell's
 * coordinates. If nothing is found there, the header's own tooltip text is used.
 */
package norterex;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class TooltipTableHeader extends JTableHeader {
    public TooltipTableHeader(TableColumnModel tablecolumnmodel) {
        super(tablecolumnmodel);
    }

    @Override
    public String getToolTipText(MouseEvent mouseevent2) {
        String s2 = null;
        Point point2 = mouseevent2.getPoint();
        // -1 means no column lies under the mouse, so only the fallback applies.
        int i2 = columnModel.getColumnIndexAtX(point2.x);
        if (i2 != -1) {
            TableColumn tablecolumn2 = columnModel.getColumn(i2);
            TableCellRenderer tablecellrenderer2 = tablecolumn2
                    .getHeaderRenderer();
            if (tablecellrenderer2 == null)
                tablecellrenderer2 = getDefaultRenderer();

            Object obj3 = tablecolumn2.getHeaderValue();
            Component component2 = tablecellrenderer2
                    .getTableCellRendererComponent(getTable(), obj3,
                            false, false, -1, i2);
            if (component2 instanceof JComponent) {
                JComponent jcomponent2 = (JComponent) component2;
                Rectangle rectangle2 = getHeaderRect(i2);
                jcomponent2.setBounds(rectangle2);
                // Shifts the point into the cell's coordinates: a cell starting at x 100 and a
                // mouse at x 130 give the renderer x 30.
                point2.translate(-rectangle2.x, -rectangle2.y);
                MouseEvent mouseevent3 = new MouseEvent(jcomponent2,
                        mouseevent2.getID(), mouseevent2.getWhen(),
                        mouseevent2.getModifiers(), point2.x, point2.y,
                        mouseevent2.getClickCount(),
                        mouseevent2.isPopupTrigger());
                s2 = jcomponent2
                        .getToolTipText(mouseevent3);
            }
        }
        if (s2 == null)
            s2 = getToolTipText();
        return s2;
    }

}

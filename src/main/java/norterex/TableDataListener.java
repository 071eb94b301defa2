/*
 * Declares two callbacks, applyTo and readFrom, that each take a ListTableModel.
 */
package norterex;

public interface TableDataListener {
    void applyTo(ListTableModel listtablemodel);
    void readFrom(ListTableModel listtablemodel);
}

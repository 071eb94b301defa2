/*
 * Keeps the table selection across a model change. applyTo records the commit ids of the selected
 * rows, and readFrom reselects the rows whose ids match, then clears what it saved. Calls must
 * alternate, and applyTo asserts that no saved set is pending.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class ReferenceFilter implements TableDataListener {

    final ListTable owner;
    private Set refNames;

    ReferenceFilter(ListTable owner) {
        this.owner = owner;
    }

    public void applyTo(ListTableModel model) {
        Assertions.assertTrue(this.refNames == null);

        DataTable table = model.getTable();
        // Without a table nothing is saved, so a later readFrom returns early.
        if (table == null)
            return;

        List selected = TableSelection.getSelectedItems(table);

        Set names = new HashSet();
        for (Iterator i = selected.iterator(); i.hasNext();) {
            names.add(((RowItem) i.next()).getNode().getCommitId());
        }

        this.refNames = names;
    }

    public void readFrom(ListTableModel model) {
        if (this.refNames == null)
            return;

        List selected = new ArrayList();

        for (Iterator i = model.getItems().iterator(); i.hasNext();) {
            RowItem item = (RowItem) i.next();
            // Removing the id means that if several rows share an id, only the first is
            // reselected.
            if (refNames.remove(item.getNode().getCommitId())) {
                selected.add(item);
            }
        }

        TableSelection.setSelectedItems(model.getTable(), selected);
        this.refNames = null;
    }
}

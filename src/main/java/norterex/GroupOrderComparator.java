/*
 * Orders Folder items by comparing the positions of their keys in the given list, as returned by
 * indexOf. A key that is absent from the list gets -1.
 */
package norterex;

import java.util.Comparator;
import java.util.List;

class GroupOrderComparator implements Comparator {
    final List order;
    final ViewState owner;

    GroupOrderComparator(ViewState owner, List order) {
        this.owner = owner;
        this.order = order;
    }

    public int compareEntries(Folder o1, Folder o2) {
        return CompareUtils2.compareInts(this.order.indexOf(o1.getKey()), this.order.indexOf(o2.getKey()));
    }

    @Override // java.util.Comparator
    public int compare(Object o1, Object o2) {
        return compareEntries((Folder) o1, (Folder) o2);
    }
}

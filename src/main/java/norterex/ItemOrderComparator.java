/*
 * Orders ChangeNode items by comparing the positions of their keys in the given list, as returned
 * by indexOf. A key that is absent from the list gets -1.
 */
package norterex;

import java.util.Comparator;
import java.util.List;

class ItemOrderComparator implements Comparator {
    final List order;
    final ViewState owner;

    ItemOrderComparator(ViewState owner, List order) {
        this.owner = owner;
        this.order = order;
    }

    public int compareEntries(ChangeNode node1, ChangeNode node2) {
        return CompareUtils2.compareInts(this.order.indexOf(node1.getKey()), this.order.indexOf(node2.getKey()));
    }

    @Override // java.util.Comparator
    public int compare(Object o1, Object o2) {
        return compareEntries((ChangeNode) o1, (ChangeNode) o2);
    }
}

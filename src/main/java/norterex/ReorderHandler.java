/*
 * Handles drops onto a DualTablePanel's target table, both rows dragged within it and rows dragged
 * in from the source. canMoveTo vets the items and index; moveTo then either reorders the target
 * in place or brings source items across through convertTransferred, and finally selects and
 * scrolls to the moved items.
 */
package norterex;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A reorder handler for moving rows inside the target list/table.
 *
 */
class ReorderHandler implements ReorderTarget {
    final DualTablePanel owner;

    ReorderHandler(DualTablePanel simpletabledualpane2) {
        owner = simpletabledualpane2;
    }

    public int getItemCount() {
        return owner.selectedList.size();
    }

    public boolean canMoveTo(List mlist, int i2) {
        if (mlist == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        Assertions.check(mlist.size() > 0);

        final List list2 = owner.selectedList.getItems();
        final List mlist1 = owner.availableList.getItems();
        // The index may equal the list size, meaning after the last row, as moveTo's handling of
        // i2 equal to size shows; anything outside that range is refused.
        if (!IntervalUtil.contains(0, i2, list2.size()))
            return false;

        Iterator it = mlist.iterator();
        while (it.hasNext()) {
            Object obj2 = it.next();
            if (obj2 == null)
                return false;

            int i3 = list2.indexOf(obj2);
            if (i3 >= 0) {
                // A row already in the target may not be dropped at its own index or the one after
                // it, since both leave it in place; a row at index 2 is refused at 2 and 3.
                if (IntervalUtil.contains(i3, i2, i3 + 1))
                    return false;

                continue;
            }

            // Items not in the target must come from the source list; anything else is refused.
            if (mlist1.indexOf(obj2) < 0)
                return false;
        }

        return true;
    }

    public void moveTo(List mlist, int i2) {
        if (mlist == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        Assertions.check(mlist.size() > 0 && !mlist.contains(null));

        final ComparatorList complistcomparator2 = (ComparatorList) owner.selectedList.getItems();
        // Every item is already in the target, so this is a reorder within it.
        if (complistcomparator2.containsAll(mlist)) {
            Assertions.check(IntervalUtil.contains(0, i2, complistcomparator2.size()));

            // Anchors on the row now at the drop index, or the end when dropping past the last
            // row, because removing the dragged rows shifts indices. Example: [a, b, c, d] with a
            // dropped at 3 anchors on d; removing a gives [b, c, d], d sits at 2, and inserting
            // there gives [b, c, a, d].
            Object obj2 = i2 < complistcomparator2.size()
                    ? complistcomparator2.get(i2) : null;
            Assertions.check(!mlist.contains(obj2));

            // Notifications are held across the removal and reinsertion and resumed in finally,
            // even if a step throws.
            complistcomparator2.getNotifier().suspend();
            try {
                complistcomparator2.removeAll(mlist);
                int j2 = obj2 != null ? complistcomparator2.indexOf(obj2) : complistcomparator2.size();

                Assertions.check(j2 >= 0);

                complistcomparator2.addAll(j2, DualTablePanel.copyList(mlist));
            } finally {
                complistcomparator2.getNotifier().resume();
            }

            TableSelection.selectAndScroll(owner.selectedList.getTable(), mlist);
        } else {
            // Otherwise the drop came from the source, so the items go through convertTransferred
            // before being inserted at the drop index.
            ComparatorList complistcomparator3 = (ComparatorList) owner.availableList.getItems();
            Assertions.check(complistcomparator3.containsAll(mlist));

            Collection collection2 = owner.convertTransferred(DualTablePanel.copyList(mlist));
            complistcomparator3.removeAll(collection2);
            complistcomparator2.addAll(i2, collection2);
            TableSelection.selectAndScroll(owner.selectedList.getTable(), collection2);
        }
    }

}

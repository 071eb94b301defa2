/*
 * Checks and performs drops onto a DualTablePanel's source table that bring items back from the
 * target. canReturn accepts a list only when every item is non-null, absent from the source and
 * present in the target; returnItems then removes them from the target and passes a copy to
 * addItems, which discards transferable items instead of listing them.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

/**
 * A move handler for returning items to the source list.
 *
 */
class SelectionMoveHandler implements MoveValidator {
    final DualTablePanel owner;

    SelectionMoveHandler(DualTablePanel simpletabledualpane2) {
        owner = simpletabledualpane2;
    }

    public boolean canReturn(List mlist) {
        if (mlist == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        Assertions.check(mlist.size() > 0);

        List mlist1 = owner.availableList.getItems();
        List list2 = owner.selectedList.getItems();
        Iterator it = mlist.iterator();
        while (it.hasNext()) {
            Object obj2 = it.next();
            if (obj2 == null)
                return false;

            // Rejecting items already in the source keeps a drag within the source from being
            // treated as a return.
            if (mlist1.contains(obj2))
                return false;

            if (!list2.contains(obj2))
                return false;
        }

        return true;
    }

    public void returnItems(List mlist) {
        if (mlist == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        Assertions.check(mlist.size() > 0 && !mlist.contains(null));

        List list2 = owner.selectedList.getItems();
        Assertions.check(list2.containsAll(mlist));

        list2.removeAll(mlist);
        owner.addItems(DualTablePanel.copyList(mlist));
    }

}

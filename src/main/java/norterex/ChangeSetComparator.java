/*
 * Orders change sets by root directory, reversing CompareUtils2.compare; ChangeSetList re-sorts
 * with it after each insertion, so lookups scan roots in that order.
 */
package norterex;

import java.util.Comparator;

class ChangeSetComparator implements Comparator {
    final ChangeSetList outer;

    ChangeSetComparator(ChangeSetList outer) {
        this.outer = outer;
    }

    public int compareByDepth(ChangeSet first, ChangeSet second) {
        return -CompareUtils2.compare(first.getRootDirectory(), second.getRootDirectory());
    }

    public int compare(Object first, Object second) {
        return this.compareByDepth((ChangeSet) first, (ChangeSet) second);
    }
}

/*
 * Orders clone tasks by directory through CompareUtils2.compareNullsFirst, giving the manager's
 * status text a stable order; arguments that are not tasks throw ClassCastException.
 */
package norterex;

import java.util.Comparator;

class PendingCloneComparator implements Comparator {
  final SvnCloneManager manager;

  PendingCloneComparator(SvnCloneManager manager) {
    this.manager = manager;
  }

  public int compareClones(DetachedCloneTask task1, DetachedCloneTask task2) {
    return CompareUtils2.compareNullsFirst(task1.getDirectory(),
                                           task2.getDirectory());
  }

  public int compare(Object o1, Object o2) {
    return compareClones((DetachedCloneTask) o1, (DetachedCloneTask) o2);
  }
}

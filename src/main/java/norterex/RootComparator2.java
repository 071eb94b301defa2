/*
 * Orders repository entries by root directory through CompareUtils2.compareNullsFirst, for the
 * tooltip's sorted root list.
 */
package norterex;

import java.util.Comparator;

class RootComparator2 implements Comparator {
  final ProjectStatePanel owner;

  RootComparator2(ProjectStatePanel panel) {
    owner = panel;
  }

  public int compareRoots(RepositoryEntry2 a, RepositoryEntry2 b) {
    return CompareUtils2.compareNullsFirst(a.getRootDirectory(), b.getRootDirectory());
  }

  public int compare(Object a, Object b) {
    return compareRoots((RepositoryEntry2) a, (RepositoryEntry2) b);
  }
}

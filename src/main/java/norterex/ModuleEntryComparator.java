/*
 * Orders module entries by their SubmoduleState through CompareUtils2.compareNullsFirst; the
 * private constructor leaves INSTANCE as the only instance.
 */
package norterex;

import java.util.Comparator;

final class ModuleEntryComparator implements Comparator {

  public static final ModuleEntryComparator INSTANCE = new ModuleEntryComparator();

  private ModuleEntryComparator() {
  }

  public int compare(ModuleEntry o1, ModuleEntry o2) {
    return CompareUtils2.compareNullsFirst(o1.getStatus(), o2.getStatus());
  }

  @Override
  public int compare(Object list, Object x) {
    return compare((ModuleEntry) list, (ModuleEntry) x);
  }

}

/*
 * Table column that shows an entry's change type, adds the unmerged status for conflicts, and
 * sorts entries by that type.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public final class IndexStateColumn
  extends NoIconComparator
{
  public IndexStateColumn()
  {
    super("Index State");
  }

  protected String formatState(ChangeEntry2 o)
  {
    ChangeType3 cv1 = getState(o);
    if (cv1 == null)
    {
      return null;
    }
    // Only conflicted entries with a known unmerged status get it in parentheses after the type.
    UnmergedStatus cs1 = o.getUnmergedStatus();
    if (cv1 == ChangeType3.conflicted && cs1 != null)
    {
      return cv1.toString() + " (" + cs1.toString() + ")";
    }
    return cv1.toString();
  }

  public int compare(
    ChangeEntry2 o,
    ChangeEntry2 o1,
    boolean z)
  {
    ChangeType3 cv1 = getState(o);
    ChangeType3 cv2 = getState(o1);
    // States are ordered by the negated nullity comparison first; two non-null states then compare
    // by ordinal, and compareIntOrdered applies the direction flag.
    int i = -CompareUtils2.compareNullity(cv1, cv2);
    if (i == 0 && cv1 != null && cv2 != null)
    {
      i = CompareUtils2.compareInts(cv1.getOrdinal(), cv2.getOrdinal());
    }
    return CompareUtils2.compareIntOrdered(i, z);
  }

  private ChangeType3 getState(@Nullable ChangeEntry2 o)
  {
    if (o == null)
    {
      return null;
    }
    return o.getChangeType();
  }

  @Override
  protected String formatValue(Object value)
  {
    return formatState((ChangeEntry2)value);
  }

  public int compare(
    Object obj,
    Object obj1,
    boolean flag)
  {
    return compare((ChangeEntry2)obj, (ChangeEntry2)obj1, flag);
  }
}

/*
 * Column that shows an entry's working tree kind, adds what changed for modified and type-changed
 * files, and sorts entries by that kind.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public final class WorkingTreeStateColumn
  extends NoIconComparator
{
  public WorkingTreeStateColumn()
  {
    super("Working Tree State");
  }

  protected String formatState(ChangeEntry2 o)
  {
    FileKind v = getState(o);
    if (v == null)
    {
      return null;
    }
    WorkingTreeDetails u = o.getWorkingTreeDetails();
    boolean c = u.isFileModeChanged();
    // Other kinds, and content changes without a mode change, show the kind alone.
    if (v != FileKind.modified && v != FileKind.typeChanged)
    {
      return v.toString();
    }
    boolean a2 = u.isContentChanged();
    if (a2 && !c)
    {
      return v.toString();
    }
    boolean b = u.isEolChanged();
    StringBuilder builder = new StringBuilder();
    builder.append(v.toString());
    builder.append(" (");
    // Example: a modified entry with changed EOLs and no content or mode change gives "<kind>
    // (EOLs)", while content plus mode gives "<kind> (Content and File Mode)". The last branch
    // asserts a mode change.
    if (a2 && c)
    {
      builder.append("Content and File Mode");
    }
    else if (b && c)
    {
      builder.append("EOLs and File Mode");
    }
    else if (b && !c)
    {
      builder.append("EOLs");
    }
    else
    {
      Assertions.assertTrue(c);
      builder.append("File Mode");
    }
    builder.append(")");
    return builder.toString();
  }

  public int compare(
    ChangeEntry2 o,
    ChangeEntry2 o1,
    boolean z)
  {
    FileKind v = getState(o);
    FileKind v1 = getState(o1);
    // Nulls are ordered by the negated nullity comparison, then by ordinal, then by the direction
    // flag.
    int i = -CompareUtils2.compareNullity(v, v1);
    if (i == 0 && v != null && v1 != null)
    {
      i = CompareUtils2.compareInts(v.getOrdinal(), v1.getOrdinal());
    }
    return CompareUtils2.compareIntOrdered(i, z);
  }

  private FileKind getState(@Nullable ChangeEntry2 o)
  {
    if (o == null)
    {
      return null;
    }
    return o.getWorkingTreeDetails().getKind();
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

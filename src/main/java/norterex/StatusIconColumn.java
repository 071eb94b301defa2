/*
 * Icon column that picks a status icon from an entry's change type and file kind, with the
 * formatter supplying the name text.
 */
package norterex;

import javax.swing.Icon;

public final class StatusIconColumn
  extends NameComparator
{
  /**
   * Checks run in a fixed order: conflicted wins over any kind, staged kinds use the directory
   * icons, then removal, then the ignored, unversioned and submodule kinds, and only tracked files
   * reach the change-type checks. Example: a removed ignored file shows REMOVED, because removal
   * is tested before the kind.
   */
  public static StatusIcon iconFor(ChangeType3 cv1, FileKind v)
  {
    if (cv1 == ChangeType3.conflicted)
    {
      return StatusIcon.CONFLICTED;
    }
    if (FileKind.isStaged(v))
    {
      if (cv1 == ChangeType3.modified)
      {
        return StatusIcon.MODIFIED_DIRECTORY;
      }
      if (cv1 == ChangeType3.added)
      {
        return StatusIcon.ADDED_DIRECTORY;
      }
      if (cv1 == ChangeType3.intentToAdd)
      {
        return StatusIcon.INTENT_TO_ADD;
      }
      if (cv1 == ChangeType3.removed)
      {
        // Logs a warning but still returns an icon.
        Diagnostics.warn("Is this state actually possible?");
        return StatusIcon.REMOVED_DIRECTORY;
      }
      return StatusIcon.DIRECTORY;
    }
    if (cv1 == ChangeType3.removed)
    {
      return StatusIcon.REMOVED;
    }
    if (v == FileKind.ignored)
    {
      return StatusIcon.IGNORED;
    }
    if (v == FileKind.unversioned)
    {
      return StatusIcon.UNVERSIONED;
    }
    if (v == FileKind.submodule)
    {
      return StatusIcon.SUBMODULE;
    }
    Assertions.assertTrue(FileKind.isTracked(v));
    if (cv1 == ChangeType3.unchanged)
    {
      return StatusIcon.UNCHANGED;
    }
    if (cv1 == ChangeType3.added)
    {
      return StatusIcon.ADDED;
    }
    if (cv1 == ChangeType3.intentToAdd)
    {
      return StatusIcon.INTENT_TO_ADD;
    }
    return StatusIcon.NORMAL;
  }

  public StatusIconColumn()
  {
    super(new StatusTextFormatter());
  }

  protected Icon getIcon(ChangeEntry2 o)
  {
    return iconFor(o.getChangeType(), o.getFileKind()).getIcon();
  }

  @Override
  protected Icon getValueIcon(Object value)
  {
    return getIcon((ChangeEntry2)value);
  }
}

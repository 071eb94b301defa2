/*
 * Filters the directory tree and the files table by the view settings for unchanged, unversioned
 * and ignored files.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class StatusRowFilter
  extends RelativeDirectoryTree
  implements NodeChildren,
    ItemLister
{
  private ViewSettings settings;

  public StatusRowFilter()
  {
    settings = new ViewSettings();
  }

  /** Lists the files of the selected directories for the files table. */
  public ItemLister getSortKeys()
  {
    return asLabelProvider();
  }

  /** Filters the child directories the directory tree shows. */
  public NodeChildren getFilterKeys()
  {
    return asTreeSource();
  }

  public void setSettings(ViewSettings s1)
  {
    // Null falls back to default settings, so settings is never null.
    settings = s1 != null ? s1 : new ViewSettings();
  }

  protected boolean accept(ChangeEntry2 o)
  {
    ChangeType3 cv1 = o.getChangeType();
    FileKind v = o.getFileKind();
    // Example: with viewUnchangedFiles off, a tracked unchanged entry is rejected, while an
    // unversioned one goes on to the next check. Unchanged files are hidden only when they are
    // tracked.
    if (!settings.isViewUnchangedFiles() && FileKind.isTracked(v) && cv1 == ChangeType3.unchanged)
    {
      return false;
    }
    if (!settings.isViewUnversionedFiles() && v == FileKind.unversioned)
    {
      return false;
    }
    if (!settings.isViewIgnoredFiles() && v == FileKind.ignored)
    {
      return false;
    }
    return true;
  }

  /**
   * Folder-level check: unversioned and untracked kinds both follow the unversioned setting, and
   * unchanged items are never hidden here.
   */
  protected boolean accept(@NotNull Change j)
  {
    assert j != null;
    ChangeKind3 kind = j.getKind();
    if (kind == ChangeKind3.UNVERSIONED || kind == ChangeKind3.UNTRACKED)
    {
      return settings.isViewUnversionedFiles();
    }
    if (kind == ChangeKind3.IGNORED)
    {
      return settings.isViewIgnoredFiles();
    }
    return true;
  }

  @Override
  protected boolean acceptFolder(ListItem j)
  {
    return accept((Change)j);
  }

  @Override
  protected boolean acceptNode(Entry l)
  {
    return accept((ChangeEntry2)l);
  }
}

/*
 * Action labelled with the refresh string that asks the file tree model to refresh.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ReloadAction2 extends Action3
{
  private final FileTreeModel owner;

  public ReloadAction2(@NotNull FileTreeModel owner)
  {
    this.owner = owner;
    setName(DialogStrings.getDirectoryChooserRefresh());
  }

  @Override
  public void perform()
  {
    owner.refresh();
  }
}

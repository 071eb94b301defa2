/*
 * Toggle action that shows or hides hidden directories in a file tree view.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class SelectionAction extends Action3
{
  private final FileTreeView owner;

  public SelectionAction(@NotNull FileTreeView owner)
  {
    this.owner = owner;
    
    setName(DialogStrings.getShowHiddenDirectories());
    setEnabled(true);
    // The initial checked state copies the view's current setting so that the two start in
    // agreement.
    setSelected(owner.isShowHidden());
  }

  @Override
  public void perform()
  {
    // The selected state already reflects the toggle when perform runs, so it is passed straight
    // to the view.
    owner.setShowHidden(isSelected());
  }
}

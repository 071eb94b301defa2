/*
 * Menu action for picking other branches: opens a branch selection dialog preselected with the
 * roots of the controller's current selection and, when confirmed, applies a GraphRoot built from
 * the chosen branches.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ResetRootAction extends Action3
{
    private final BranchController model;
    private final WindowState filter;
    private final DialogOwner options;

    public ResetRootAction(@NotNull BranchController model,
                           @NotNull WindowState filter,
                           @NotNull DialogOwner options)
    {
        this.model = model;
        this.filter = filter;
        this.options = options;
        setName(LogStrings.getOtherBranchesLabel());
        setDescription(LogStrings.getOtherBranchesTooltip());
    }

    @Override
    public void execute()
    {
        BranchSelectionDialog dialog = new BranchSelectionDialog(model.getBranches(),
                model.getSelection().getRoots(), options);
        dialog.setTracker(filter);
        // A cancelled dialog leaves the selection unchanged.
        if (!dialog.isConfirmed())
            return;
        // ofRoots labels the new root from the chosen branch names.
        model.applySelection(GraphRoot.ofRoots(dialog.getSelectedBranches()));
    }
}

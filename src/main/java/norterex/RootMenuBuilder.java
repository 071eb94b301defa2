/*
 * Builds and shows the root-switching popup below a component. The menu lists, in order, an
 * all-branches entry, an entry for the controller's selected ref when there is one, one entry per
 * stored selection, then a separator and the action that opens the branch selection dialog. Each
 * entry is a RootMenuItem holding its GraphRoot and the controller, so the menu is rebuilt from
 * the controller on every call.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class RootMenuBuilder
{
    private final BranchController model;
    private final WindowState filter;
    private final DialogOwner options;

    public RootMenuBuilder(@NotNull BranchController model,
                           @NotNull WindowState filter,
                           @NotNull DialogOwner options)
    {
        this.model = model;
        this.filter = filter;
        this.options = options;
    }

    public void showMenu(@NotNull JComponent source)
    {
        PopupMenuBuilder menu = new PopupMenuBuilder("", false);
        menu.add(new RootMenuItem("All branches",
                "Select to show commits from all branches.",
                GraphRoot.ALL_ROOTS, model));
        // Null when no ref is selected, in which case the working-tree entry is left out.
        BranchItem2 selectedRef = model.getSelectedRef();
        Diagnostics.report("should we use HEAD or 'working tree branch'");
        if (selectedRef != null)
            menu.add(new RootMenuItem((new StringBuilder()).append(selectedRef.getLabel()).append(" (working tree branch)").toString(), (new StringBuilder()).append("Select to show commits from the current working tree branch '").append(selectedRef.getLabel()).append("'.").toString(), GraphRoot.ofRoot(selectedRef), model));
        GraphRoot root;
        // Entries follow the order getAllSelections returns, each titled with its root's label.
        for (Iterator i = model.getAllSelections().iterator(); i.hasNext(); menu.add(createMenuItem(root)))
            root = (GraphRoot) i.next();

        menu.addSeparator();
        menu.add(new ResetRootAction(model, filter, options));
        PopupMenus.showBelow(source, menu.getMenu().getPopupMenu());
    }

    private RootMenuItem createMenuItem(GraphRoot root)
    {
        return new RootMenuItem(root.getLabel(),
                (new StringBuilder()).append("Select to show commits from the branch(es) '").append(root.getLabel()).append("'.").toString(),
                root, model);
    }
}

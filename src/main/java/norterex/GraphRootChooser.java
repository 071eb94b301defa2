/*
 * Base for the widgets that let the user pick graph roots. The constructor registers a
 * ModelListener on the branch controller so each model change reaches onModelChanged, while
 * subclasses build the component and keep the selection display current. computeRoots opens a
 * branch selection dialog over the controller's branches with the given roots preselected and the
 * window state as its tracker, and returns the chosen set.
 */
package norterex;

import java.awt.Container;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public abstract class GraphRootChooser
{
    private final BranchController model;
    private final WindowState filter;
    private final DialogOwner options;

    public abstract void updateSelection(MnemonicAssigner mnemonicAssigner);

    public abstract JComponent createComponent(Container container);

    protected abstract void onModelChanged();

    /**
     * On macOS, or when the system property norterex.graphRootChooser.useCombobox is true, a
     * BranchMenuButton is built. Otherwise a BranchFilterPanel is built.
     */
    public static GraphRootChooser create(@NotNull BranchController selectionManager, @NotNull WindowState filterSettings,
                                          @NotNull DialogOwner repoOptions)
    {
        if (!Platform.isMacOs() && !Boolean.getBoolean("norterex.graphRootChooser.useCombobox"))
            return new BranchFilterPanel(selectionManager, filterSettings, repoOptions);
        return new BranchMenuButton(selectionManager, filterSettings, repoOptions);
    }

    protected GraphRootChooser(@NotNull BranchController model,
                               @NotNull WindowState filter,
                               @NotNull DialogOwner options)
    {
        this.model = model;
        this.filter = filter;
        this.options = options;
        // The listener is registered inside this constructor, before any subclass fields are
        // initialized.
        model.addListener(new ModelListener(this));
    }

    public final BranchController getModel()
    {
        return model;
    }

    protected final Set computeRoots(Set roots)
    {
        BranchSelectionDialog dialog = new BranchSelectionDialog(model.getBranches(), roots, options);
        dialog.setTracker(filter);
        // null signals a cancelled dialog, which callers can tell apart from an empty selection.
        if (!dialog.isConfirmed())
            return null;
        return dialog.getSelectedBranches();
    }
}

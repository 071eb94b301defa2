/*
 * Public entry point for a branch-picking text field. Both factories check their arguments, build
 * a RefFilter with their own flag set and wrap it in a BranchChooserPanel that holds the same
 * filter. The chooser keeps both objects, so setRepo and refresh act on the filter behind the
 * panel while getTitle reads the field text. The title argument is never checked and may be null.
 */
package norterex;

import java.awt.Container;

/**
 * a graphical panel that allows to display and select a branch name
 */
public final class BranchChooser
{
    private final BranchChooserPanel dialog;
    private final RefFilter state;

    /**
     * Argument numbers in the messages count from zero, so title is argument 0. The dialog owner
     * is taken from ownerSource, and singleSelection becomes the filter's third flag.
     */
    public static BranchChooser create(String title, boolean singleSelection, Scope ownerSource, BranchChooserOptions options, RepoContext repoContext, Container container)
    {
        if (ownerSource == null)
        {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (options == null)
        {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (repoContext == null)
        {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (container == null)
        {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        return createInternal(title,
            RefFilter.create(false, true, singleSelection, repoContext, options),
            ownerSource.getOwner(), container);
    }

    /**
     * Same as create, but the DialogOwner is passed in directly and the filter flags are fixed at
     * true, false, false, so there is no singleSelection choice.
     */
    public static BranchChooser createFor(String title, DialogOwner owner, BranchChooserOptions options, RepoContext repoContext, Container container)
    {
        if (owner == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (options == null)
        {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (repoContext == null)
        {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (container == null)
        {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        return createInternal(title,
            RefFilter.create(true, false, false, repoContext, options), owner, container);
    }

    private BranchChooser(BranchChooserPanel dialog, RefFilter state)
    {
        this.dialog = dialog;
        this.state = state;
    }

    public LabeledComponent getPanel()
    {
        return dialog;
    }

    public String getTitle()
    {
        return this.dialog.getTitle();
    }

    /**
     * Changes the repository on the shared filter, which the panel reads through the same object.
     */
    public void setRepo(PathResolver2 resolver)
    {
        state.setRepository(resolver);
    }

    /**
     * Passes the mnemonic assigner to the panel's addLabelTo; the filter is not touched.
     */
    public void setFilter(MnemonicAssigner assigner)
    {
        this.dialog.addLabelTo(assigner);
    }

    public void refresh()
    {
        state.refresh();
    }

    /**
     * Shared tail of both factories: the filter passed in becomes both the panel's state and this
     * chooser's state.
     */
    private static BranchChooser createInternal(String title, RefFilter refFilter, DialogOwner owner, Container container)
    {
        if (refFilter == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (owner == null)
        {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (container == null)
        {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        return new BranchChooser(new BranchChooserPanel(title, refFilter, owner, container), refFilter);
    }
}

/*
 * Browse text field that shows a ref's short name. Its browse button opens a BranchSelectDialog on
 * the shared RefFilter and copies the confirmed selection into the field.
 */
package norterex;

import java.awt.Container;

final class BranchChooserPanel
    extends BrowseTextField
{
    private final RefFilter state;
    private final DialogOwner owner;
    /**
     * Read from BranchChooser's assertion status, so the null check in onBrowse runs only when
     * assertions are enabled for that class.
     */
    private static final boolean assertionsDisabled = !BranchChooser.class.desiredAssertionStatus();

    public BranchChooserPanel(String title, RefFilter refFilter, DialogOwner owner, Container container)
    {
        // The super call must come first, so the arguments are checked only after the field has
        // been built.
        super(title, Icons.getEditorChooser(), DialogStrings.withEllipsis("Select"), container);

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
        this.state = refFilter;
        this.owner = owner;
        setColumns3(20);
        // Pre-fills the field when the filter already holds a selected ref.
        updateContent();
    }

    /**
     * Fills the field with the short name of the filter's selected ref, if any.
     */
    private void updateContent()
    {
        Ref2 ref = state.getSelectedRef();
        if (ref != null)
        {
            setText(ref.getRefName().getShortName());
        }
    }

    /**
     * The entered name, or null when the field is empty.
     */
    public String getTitle()
    {
        return getTextOrNull();
    }

    @Override
    protected void onBrowse()
    {
        // The dialog title comes from describeFilter, and a cancelled dialog leaves the field
        // unchanged. A confirmed dialog should have a selected ref, because its Select button is
        // enabled only while one exists.
        if (new BranchSelectDialog(describeFilter(this.state), this.state, this.owner).isConfirmed())
        {
            Ref2 ref = state.getSelectedRef();
            if (!assertionsDisabled && ref == null)
            {
                throw new AssertionError();
            }
            setText(ref.getRefName().getShortName());
            requestFocus();
        }
    }

    /**
     * For example, tags with others but without branches still gives Branches and Tags, while
     * branches alone, or no flags at all, gives Local Branches.
     */
    private static String describeFilter(RefFilter refFilter)
    {
        if (refFilter.isShowTags() && (refFilter.isShowBranches()
            || refFilter.isShowOthers()))
        {
            return "Branches and Tags";
        }
        else if (refFilter.isShowTags())
        {
            return "Tags";
        }
        else if (refFilter.isShowBranches()
            && refFilter.isShowOthers())
        {
            return "Branches";
        }
        else if (refFilter.isShowOthers())
        {
            return "Remote Branches";
        }
        else
        {
            return "Local Branches";
        }
    }
}

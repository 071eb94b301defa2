/*
 * Maps the radio choice to the filter's two show flags. tagsAndBranches sets both, branchesOnly
 * sets only the first, tagsOnly sets only the second, and any other value clears both.
 */
package norterex;

class BranchSelectionListener
    implements FieldListener
{
    final RadioGroupEditor source;
    final RefFilter panel;

    BranchSelectionListener(RefFilter panel, RadioGroupEditor source)
    {
        this.panel = panel;
        this.source = source;
    }

    public void fieldChanged(FormField formField)
    {
        if (formField == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        NamedItem item = (NamedItem) this.source.getValue();
        this.panel.setShowFlags(item == RefFilter.tagsAndBranches || item == RefFilter.branchesOnly,
            item == RefFilter.tagsAndBranches || item == RefFilter.tagsOnly);
    }
}

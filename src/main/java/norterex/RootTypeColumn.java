/*
 * Table column titled "Type" for branch items: stashes show "Stash" and other roots show the label
 * ReferenceTypeColumn gives for their key. Sorting puts stashes before ref roots and orders refs
 * by ReferenceTypeColumn.compareRefs.
 */
package norterex;

final class RootTypeColumn extends NoIconComparator
{
    private final ReferenceTypeColumn references = new ReferenceTypeColumn();

    public RootTypeColumn()
    {
        super("Type");
    }

    protected String typeText(BranchItem2 ref)
    {
        if (ref instanceof StashRoot)
            return "Stash";
        // Every item that is not a stash is cast to RefUri.
        RefUri branch = (RefUri) ref;
        return references.labelFor(branch.getKey2());
    }

    public int compareTypes(BranchItem2 ref1, BranchItem2 ref2, boolean descending)
    {
        // descending is passed only to compareRefs; the stash ordering here ignores it.
        if (ref1 instanceof StashRoot)
        {
            if (ref2 instanceof StashRoot)
                return 0;
            return -1;
        }
        if (ref2 instanceof StashRoot)
            return 1;

        RefUri branch1 = (RefUri) ref1;
        RefUri branch2 = (RefUri) ref2;
        return references.compareRefs(branch1.getKey2(), branch2.getKey2(), descending);
    }

    @Override
    protected String toText(Object obj)
    {
        return typeText((BranchItem2) obj);
    }

    public int compareValues(Object obj1, Object obj2, boolean descending)
    {
        return compareTypes((BranchItem2) obj1, (BranchItem2) obj2, descending);
    }
}

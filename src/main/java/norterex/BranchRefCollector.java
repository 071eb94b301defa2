/*
 * Validator that takes its branch names from the RefFilter's already loaded items rather than from
 * the repository.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class BranchRefCollector
    extends AbstractBranchNameValidator
{
    final RefFilter owner;

    BranchRefCollector(RefFilter refFilter)
    {
        owner = refFilter;
    }

    @Override
    protected Collection getBranches()
    {
        Ref2 ref;
        List list = new ArrayList();
        // Hidden items are skipped, so remote-only entries added after a fetch do not count as
        // branches.
        for (BranchItem item : (List<BranchItem>) owner.allRefs)
        {
            if (!item.isHidden())
            {
                ref = item.getRef();
                list.add(ref.getRefName());
            }
        }
        if (list == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return list;
    }

    @Override
    protected RefName2 getCurrentBranch()
    {
        Ref2 ref;
        // The first item flagged current wins; the result is null when no item is current, for
        // example while the list is empty.
        for (BranchItem item : (List<BranchItem>) owner.allRefs)
        {
            ref = item.getRef();
            if (item.isCurrent())
            {
                return ref.getRefName();
            }
        }
        return null;
    }
}

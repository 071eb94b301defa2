/*
 * Branch filter whose accepts method returns true for every item; backs BranchFilter.ACCEPT_ALL.
 */
package norterex;

final class AcceptAllBranchFilter
    implements BranchFilter
{
    public boolean accepts(BranchItem branchItem)
    {
        return true;
    }
}

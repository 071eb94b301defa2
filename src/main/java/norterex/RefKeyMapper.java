/*
 * Keys each branch item by its commit, for the column model RefFilter.create builds.
 */
package norterex;

final class RefKeyMapper implements KeyMapper<BranchItem, ChangeSpec>
{
    public ChangeSpec toKey(BranchItem item) {
        return item.getCommit();
    }
}

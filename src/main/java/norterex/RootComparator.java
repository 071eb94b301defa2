/*
 * Orders branch items by their getKey string through ComparatorBase, used when sorting roots.
 */
package norterex;

final class RootComparator extends ComparatorBase
{
    protected String keyOf(BranchItem2 item)
    {
        return item.getKey();
    }

    @Override
    protected String keyOf(Object item)
    {
        return keyOf((BranchItem2) item);
    }
}

/*
 * Predicate over branch items, with one shared accept-all instance.
 */
package norterex;

public interface BranchFilter
{
    BranchFilter ACCEPT_ALL = new AcceptAllBranchFilter();

    boolean accepts(BranchItem branchItem);
}

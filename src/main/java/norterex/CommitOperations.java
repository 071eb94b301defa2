/*
 * Commit-level operations over item lists, single entries, refs and ref pairs, each reporting
 * through a CommandOutput. Default methods give git-style names such as checkout, merge and revert
 * to some of them by delegating. A maintainer changing a delegate must keep argument order in
 * mind, because some defaults reorder or drop arguments.
 */
package norterex;

import java.util.List;

public interface CommitOperations
{
    void processItems(final List items, final CommandOutput output, final CommitOptions options) throws DetailedException;
    
    void processEntry(final CommitRef item, final String tag, final boolean option, final CommandOutput output, final CommitOptions options) throws DetailedException;
    
    void processItemsFlag(final List items, final boolean flag, final CommandOutput output, final CommitOptions options) throws DetailedException;
    
    void resolveItems(final List items, final ConflictSide side, final CommandOutput output, final CommitOptions options) throws DetailedException;
    
    void discardItems(final List items, final CommandOutput output, final CommitOptions options) throws DetailedException;
    
    void processEntryWith(final boolean mode, final CommandOutput output, final CommitRef ref, final ResetMode entry, final CommitOptions options) throws DetailedException;
    
    void processItemsWithOptions(final List items, final boolean mode, final boolean flag, final CommandOutput output, final CommitOptions options) throws DetailedException;
    
    void processRepository(final FilePath path, final boolean flag, final CommandOutput output, final CommitOptions options) throws DetailedException;
    
    /**
     * The flag order here is fastForward, commit, fastForwardOnly, squash, which differs from
     * merge's parameter order.
     */
    void processItemsFull(final List items, final boolean fastForward, final boolean commit, final boolean fastForwardOnly, final boolean squash, final CommandOutput output) throws DetailedException;
    
    void processRef(final CommitId2 id, final Integer value, final boolean flag, final CommandOutput output) throws DetailedException;
    
    void processRefSimple(final CommitId2 id, final Integer value, final CommandOutput output) throws DetailedException;
    
    void processPair(final RefName2 refName, final CommitId2 id, final CommandOutput output) throws DetailedException;
    
    /**
     * flush declares no checked exception, unlike the other operations here.
     */
    void flush();

    /**
     * Checks out the ref; the same as processEntry.
     */
    default void checkout(final CommitRef item, final String tag, final boolean option, final CommandOutput output, final CommitOptions options) throws DetailedException
    {
        processEntry(item, tag, option, output, options);
    }

    /**
     * Same delegation as checkout: both call processEntry with unchanged arguments.
     */
    default void checkoutBranch(final CommitRef item, final String tag, final boolean option, final CommandOutput output, final CommitOptions options) throws DetailedException
    {
        processEntry(item, tag, option, output, options);
    }

    /**
     * Merges the refs into HEAD, committing the merge when commit is set; the merge message is
     * taken without editing (noEdit), git runs without an editor. Squash merges only update index
     * and working tree.
     */
    default void merge(final List items, final boolean commit, final boolean fastForward, final boolean noEdit, final boolean squash, final CommandOutput output) throws DetailedException
    {
        // Arguments are reordered: fastForward goes before commit, fastForwardOnly is always
        // false, and noEdit is not among the forwarded arguments. Example: merge(refs, true,
        // false, true, false, out) calls processItemsFull(refs, false, true, false, false, out).
        processItemsFull(items, fastForward, commit, false, squash, output);
    }

    /**
     * Reverts the commit; the same as processRefSimple.
     */
    default void revert(final CommitId2 id, final Integer mainline, final CommandOutput output) throws DetailedException
    {
        // mainline becomes processRefSimple's value argument unchanged; being an Integer, it may
        // be null.
        processRefSimple(id, mainline, output);
    }
}

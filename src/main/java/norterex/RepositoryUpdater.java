/*
 * Ref update operations reporting through a CommandOutput, with default methods that name three of
 * them as git rebase steps. Those defaults forward their arguments unchanged and in order.
 * updateRemote alone declares no checked exception, so its failures must be unchecked or be
 * reported through the output. The rest throw DetailedException.
 */
package norterex;

public interface RepositoryUpdater
{
    void updateEntry(final CommitRef item, final CommitId2 id, final CommitRef other, final CommandOutput output) throws DetailedException;
    
    void updatePair(final RefName2 refName1, final RefName2 refName2, final CommandOutput output) throws DetailedException;
    
    void updateAll(final CommandOutput output) throws DetailedException;
    
    void updateSelected(final CommandOutput output) throws DetailedException;
    
    void updateRemote(final CommandOutput output);

    /** git rebase: the same as updateEntry. */
    default void rebase(final CommitRef item, final CommitId2 id, final CommitRef other, final CommandOutput output) throws DetailedException
    {
        // Argument order matches updateEntry exactly: item, id, other, output.
        updateEntry(item, id, other, output);
    }

    /** git rebase --continue: the same as updateAll. */
    default void continueRebase(final CommandOutput output) throws DetailedException
    {
        updateAll(output);
    }

    /** git rebase --skip: the same as updateSelected. */
    default void skipRebase(final CommandOutput output) throws DetailedException
    {
        updateSelected(output);
    }
}

package norterex;

public interface RepositoryUpdater
{
    void updateEntry(final CommitRef item, final CommitId2 id, final CommitRef other, final CommandOutput output) throws DetailedException;
    
    void updatePair(final RefName2 refName1, final RefName2 refName2, final CommandOutput output) throws DetailedException;
    
    void updateAll(final CommandOutput output) throws DetailedException;
    
    void updateSelected(final CommandOutput output) throws DetailedException;
    
    void updateRemote(final CommandOutput output);
}

/*
 * Entry and ref operations that report through a CommandOutput. listEntries returns a raw List.
 * authenticate alone throws RefException, while the others throw DetailedException.
 */
package norterex;

import java.util.List;

public interface AuthHandler
{
    List listEntries() throws DetailedException;
    
    void authenticate(final boolean mode, final String name, final CommandOutput output) throws RefException;
    
    void applyRef(final CommitId2 id, final boolean flag, final boolean option, final CommandOutput output) throws DetailedException;
    
    void removeRef(final CommitId2 id, final CommandOutput output) throws DetailedException;
}

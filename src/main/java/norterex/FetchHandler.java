/*
 * Fetch and push operations against a remote identity, URL, ref or name, reporting through a
 * CommandOutput. fetchWithResult is the fetch variant that returns a PushResult. Every abstract
 * method here declares DetailedException.
 */
package norterex;

import java.util.List;

public interface FetchHandler
{
    void fetch(final RemoteIdentity remote, final List refs, final boolean prune, final CommandOutput output, final CommitOptions options) throws DetailedException;
    
    PushResult fetchWithResult(final RemoteIdentity remote, final List refs, final boolean prune, final CommandOutput output, final CommitOptions options) throws DetailedException;
    
    void fetchRef(final String ref, final RemoteUrl url, final CommandOutput output) throws DetailedException;
    
    void fetchName(final String name, final CommandOutput output) throws DetailedException;
    
    void pushRef(final String ref, final RemoteUrl url, final CommandOutput output) throws DetailedException;

    /**
     * Fetches the remote again; the same as fetch.
     */
    default void addRemote(final RemoteIdentity remote, final List refs, final boolean prune, final CommandOutput output, final CommitOptions options) throws DetailedException
    {
        // Forwards every argument unchanged and in order. This default does not configure a remote
        // itself.
        fetch(remote, refs, prune, output, options);
    }
}

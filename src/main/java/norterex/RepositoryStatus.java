/*
 * Builds the status of a repository's working tree from a StatusScanner and turns the scanner's
 * cache entries into StatusResult objects. create checks the object database before constructing.
 * The constructor makes a scanner only for non-bare repositories. Without a scanner, every query
 * answers false, empty or null. hasChanges, getStatuses and getStatusMap walk the scanner's
 * tracked files and convert each one through statusOf; getStatus first resolves a FilePath to a
 * File.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lombok.SneakyThrows;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

public class RepositoryStatus
{
    private final StatusScanner     statusWalker;
    private final Directory           pathResolver;

    /**
     * Rejects a repository whose object database is invalid with a DetailedException naming the
     * work tree; only then is the constructor reached.
     */
    public static RepositoryStatus create( @NotNull final RepositoryContext4 context, @NotNull final BooleanCondition cancelCheck ) throws DetailedException
    {
        final GitRepository workingTree = context.getGitRepository();

        if( !workingTree.isObjectDatabaseValid() )
        {
            throw new DetailedException( "Repository " + workingTree.getWorkTree() + " is not valid." );
        }

        return new RepositoryStatus( context, cancelCheck );
    }

    /**
     * SneakyThrows lets the checked DetailedException from the catch leave a constructor that
     * declares no exceptions.
     */
    @SneakyThrows
    private RepositoryStatus( @NotNull final RepositoryContext4 context, @NotNull final BooleanCondition cancelCheck )
    {
        final GitRepository workingTree = context.getGitRepository();
        // Built before the bare check, so it is rooted at the work tree in every case.
        pathResolver = new Directory( workingTree.getWorkTree() );

        try
        {
            // bare repositories have no working tree to scan
            if( !workingTree.getRepository().isBare() )
            {
                // The scanner starts at the root path with the context's status and scan settings,
                // and receives cancelCheck.
                statusWalker = StatusScanner.create( FilePath.ROOT, workingTree.getRepository(), context.getStatusConfig(), new FileRepositoryFactory( context.getEnvironment().getDirectory() ), context.getScanConfig(), cancelCheck );
            }
            else
            {
                statusWalker = null;
            }
        }
        catch( final IOException e )
        {
            throw new DetailedException( e );
        }
    }

    /**
     * Stops at the first tracked file whose type is anything other than unchanged, and skips files
     * with no cache entry. Intent-to-add counts as a change here, unlike in ChangeType3.isChanged.
     */
    public boolean hasChanges()
    {
        if( statusWalker == null )
        {
            return false;
        }

        for( final Iterator i = statusWalker.getTrackedFiles().iterator(); i.hasNext(); )
        {
            final File file = (File) i.next();
            final StatusResult statusEntry = statusOf( file, statusWalker );

            if( (statusEntry != null) && (statusEntry.getStatusEntry().getType() != ChangeType3.unchanged) )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * One element per tracked file, in the scanner's order; a file with no cache entry adds a null
     * element.
     */
    public Collection getStatuses()
    {
        if( statusWalker == null )
        {
            return Collections.emptyList();
        }

        final Collection statuses = new ArrayList();

        for( final Iterator i = statusWalker.getTrackedFiles().iterator(); i.hasNext(); )
        {
            statuses.add( statusOf( (File) i.next(), statusWalker ) );
        }

        return statuses;
    }

    /**
     * Keyed by each result's File. A tracked file without a cache entry goes to assertNotNull
     * instead of being skipped.
     */
    public Map getStatusMap()
    {
        if( statusWalker == null )
        {
            return Collections.emptyMap();
        }

        final Map result = new HashMap();

        for( final Iterator i = statusWalker.getTrackedFiles().iterator(); i.hasNext(); )
        {
            final StatusResult status = (StatusResult) Assertions.assertNotNull( statusOf( (File) i.next(), statusWalker ) );

            result.put( status.getFile(), status );
        }

        return result;
    }

    /**
     * Null for bare repositories and for paths the scanner has no entry for.
     */
    public StatusResult getStatus( final FilePath path )
    {
        if( statusWalker == null )
        {
            return null;
        }

        final File file = pathResolver.getDirectory( path );

        return statusOf( file, statusWalker );
    }

    /**
     * Builds a StatusResult from the scanner's cache entry for file, or returns null when there is
     * none. The entry must carry an object id or a tree id. The object id and its mode are
     * preferred; for example, an entry with a null object id and tree id T reports T with the tree
     * file mode.
     */
    private static StatusResult statusOf( final File file, final StatusScanner statusWalker )
    {
        final FileStatusEntry entry = statusWalker.getCacheEntry( file );

        if( entry == null )
        {
            return null;
        }

        Assertions.assertTrue( (entry.getTreeId() != null) || (entry.getObjectId() != null) );
        final ChangeType3 type = (ChangeType3) Assertions.assertNotNull( StatusScanner.changeTypeOf( entry ) );
        final FileMode fileMode = entry.getObjectId() != null ? entry.getFileMode() : entry.getTreeFileMode();
        final ObjectId id = entry.getObjectId() != null ? entry.getObjectId() : entry.getTreeId();
        final StatusEntry status = new StatusEntry( type, id, fileMode, StatusScanner.statusOf( entry ) );
        final FilePath path = entry.getPath();
        // The result is marked linked when the entry's link target equals file, compared
        // null-safely.
        final boolean linkedFile = CompareUtils2.equalsNullSafe( (Object) entry.getLinkTarget(), (Object) file );

        return new StatusResult( file, path, status, linkedFile );
    }
}

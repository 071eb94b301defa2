package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the ignore rules that govern a path: the ignore files of the root and of each directory
 * down to the path's own, each loaded once.
 */
public abstract class AbstractIgnoreLoader
{
    private static final Logger2 LOG = LoggerFactory.getLogger( "norterex.core.statusscanner.ignore" );

    private final File root;
    /** Directory to the node of its ignore file, or to null when it has none. */
    private final Map<File, IgnoreNodeBase> nodes = new HashMap<File, IgnoreNodeBase>();

    protected AbstractIgnoreLoader( final File root )
    {
        this.root = root;
    }

    /**
     * Loads the ignore file of dirFile (at dirRelpath below the root), chained to parentNode;
     * null when the directory has none.
     */
    protected abstract IgnoreNodeBase loadIgnoreFile( File dirFile, FilePath dirRelpath, IgnoreNodeBase parentNode ) throws IOException;

    /**
     * The rules of the nearest directory above path that has an ignore file; null when none
     * has. A file that can't be read is logged and skipped.
     */
    protected IgnoreNodeBase getIgnoreNode( final File path )
    {
        final FilePath relative = PathUtil.relativize( root, path );
        if( relative == null )
        {
            return null;
        }
        final List<File> directories = new ArrayList<File>();
        directories.add( root );
        final List prefixes = PathUtil.getPathPrefixes( relative );
        // The path itself is not a directory of its own rules.
        for( int i = 0; i < prefixes.size() - 1; i++ )
        {
            directories.add( new File( root, ((FilePath) prefixes.get( i )).getPath() ) );
        }
        IgnoreNodeBase node = null;
        for( final File directory : directories )
        {
            final IgnoreNodeBase loaded = load( directory, node );
            if( loaded != null )
            {
                node = loaded;
            }
        }
        return node;
    }

    private synchronized IgnoreNodeBase load( final File directory, final IgnoreNodeBase parent )
    {
        if( nodes.containsKey( directory ) )
        {
            return nodes.get( directory );
        }
        IgnoreNodeBase node = null;
        try
        {
            final FilePath relative = PathUtil.relativize( root, directory );
            node = loadIgnoreFile( directory, relative != null ? relative : FilePath.ROOT, parent );
        }
        catch( final IOException e )
        {
            LOG.warn( "Can't read the ignore file of " + directory + ": " + e.getMessage() );
        }
        nodes.put( directory, node );
        return node;
    }
}

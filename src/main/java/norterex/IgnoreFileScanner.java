/*
 * Decides whether a file under a git work tree lies inside the admin directory or inside an
 * ignored directory. initialize loads the core excludes file and then the local exclude file,
 * chaining them into ignoreRules. Per-directory .gitignore files are loaded through the base class
 * callback, and a node with no parent is chained to ignoreRules. initialize therefore has to run
 * before .gitignore files are loaded, or those nodes get no excludes-file parent. findIgnoredRoot
 * walks the prefixes of a relative path and returns the first one that is the admin directory or
 * ignored.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.List;

class IgnoreFileScanner extends AbstractIgnoreLoader
{
    private static final Logger2 LOG = LoggerFactory.getLogger( "norterex.core.statusscanner.ignore" );

    private final File    gitRoot;
    private final File     adminDir;
    /**
     * Rules from the excludes files; stays null when neither file exists or initialize was never
     * called.
     */
    private IgnoreNode     ignoreRules;

    public IgnoreFileScanner( final File gitRoot )
    {
        super( gitRoot );

        this.gitRoot = gitRoot;
        // Work tree joined with the repository's git directory path; isAdminDirectory compares
        // against it with File.equals.
        adminDir = new File( gitRoot, GitRepository.GIT_DIR.getPath() );
    }

    /**
     * Returns null when the directory holds no .gitignore file. A node without a parent is chained
     * to ignoreRules, so the excludes-file rules sit beneath it.
     */
    protected IgnoreNode loadIgnoreFile( final File dirFile, final FilePath dirRelpath, final IgnoreNode parentNode ) throws IOException
    {
        final File ignoreFile = new File( dirFile, ".gitignore" );

        if( !ignoreFile.isFile() )
        {
            return null;
        }
        else
        {
            final IgnoreNode node = IgnoreNode.load( ignoreFile, dirFile, dirRelpath, parentNode != null ? parentNode : ignoreRules );

            return node;
        }
    }

    public void initialize( final File localExclude, final File coreExcludesfile ) throws IOException
    {
        LOG.debug( "Initialize local file " + localExclude + " and " + coreExcludesfile );

        if( (coreExcludesfile != null) && coreExcludesfile.isFile() )
        {
            // The core excludes file is loaded first with no parent, so the local exclude file
            // loaded next can take it as its parent.
            ignoreRules = IgnoreNode.load( coreExcludesfile, gitRoot, FilePath.ROOT, null );
            LOG.debug( "  ... " + ignoreRules.getPatternCount() + " patterns loaded." );
        }
        else
        {
            LOG.debug( " ... file " + coreExcludesfile + " does not exist." );
        }

        if( (localExclude != null) && localExclude.isFile() )
        {
            // If the core file was missing, ignoreRules is still null here and the local node has
            // no parent.
            ignoreRules = IgnoreNode.load( localExclude, gitRoot, FilePath.ROOT, ignoreRules );
            LOG.debug( "  ... " + ignoreRules.getPatternCount() + " patterns loaded." );
        }
        else
        {
            LOG.debug( " ... file " + localExclude + " does not exist." );
        }
    }

    public File findIgnoredRoot( final File file )
    {
        final FilePath path = PathUtil.getRelativePath( gitRoot, file );

        // A file outside gitRoot has no relative path and gives null at once.
        if( path == null )
        {
            if( LOG.isDebugEnabled() )
            {
                LOG.debug( " " + file + " is not beyond git-root " + gitRoot );
            }

            return null;
        }

        // Each prefix is tested in the order getPathPrefixes yields them. The first one that is
        // the admin directory or an ignored root is returned; null means none matched.
        for( final FilePath segment : (List<FilePath>) PathUtil.getPathPrefixes( path ) )
        {
            final File fileToCheck = new File( this.gitRoot, segment.getPath() );

            if( isAdminDirectory( fileToCheck ) )
            {
                if( LOG.isDebugEnabled() )
                {
                    LOG.debug( " " + fileToCheck + " is admin-directory." );
                }

                return fileToCheck;
            }

            if( isIgnoredRoot( fileToCheck ) )
            {
                if( LOG.isDebugEnabled() )
                {
                    LOG.debug( " " + fileToCheck + " is ignored root." );
                }

                return fileToCheck;
            }
        }

        return null;
    }

    public boolean isAdminDirectory( final File file )
    {
        return adminDir.equals( file );
    }

    /**
     * Uses the loaded node for the path when there is one, and otherwise the excludes-file rules.
     * A null answer from either counts as not ignored.
     */
    public boolean isIgnoredRoot( final File path )
    {
        final IgnoreNode node = (IgnoreNode) getIgnoreNode( path );
        final Boolean entry;

        if( node != null )
        {
            entry = node.isIgnored( path );
        }
        else if( ignoreRules != null )
        {
            entry = ignoreRules.isIgnored( path );
        }
        else
        {
            entry = null;
        }

        return entry != null && entry;
    }

    /**
     * Callback from the base class: narrows the parent to IgnoreNode and forwards to the typed
     * overload above.
     */
    @Override
    protected IgnoreNodeBase loadIgnoreFile( final File dirFile, final FilePath dirRelpath, final IgnoreNodeBase parentNode ) throws IOException
    {
        return loadIgnoreFile( dirFile, dirRelpath, (IgnoreNode) parentNode );
    }
}

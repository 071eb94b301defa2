package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The rules of one ignore file (.gitignore, .git/info/exclude or core.excludesfile) for the
 * paths below its directory, parsed by JGit, with the rules of the parent directories behind it.
 */
public final class IgnoreNode extends IgnoreNodeBase
{
    @NotNull
    private final org.eclipse.jgit.ignore.IgnoreNode rules;
    @NotNull
    private final File directory;
    @Nullable
    private final IgnoreNode parent;

    private IgnoreNode( @NotNull final org.eclipse.jgit.ignore.IgnoreNode rules, @NotNull final File directory, @Nullable final IgnoreNode parent )
    {
        this.rules = rules;
        this.directory = directory;
        this.parent = parent;
    }

    /**
     * Reads the ignore file, whose patterns apply below directory (at dirRelpath in the
     * repository); parent decides what these rules leave open.
     */
    @NotNull
    public static IgnoreNode load( @NotNull final File ignoreFile, @NotNull final File directory, @NotNull final FilePath dirRelpath, @Nullable final IgnoreNode parent ) throws IOException
    {
        final org.eclipse.jgit.ignore.IgnoreNode rules = new org.eclipse.jgit.ignore.IgnoreNode();
        final InputStream in = new FileInputStream( ignoreFile );
        try
        {
            rules.parse( in );
        }
        finally
        {
            in.close();
        }
        return new IgnoreNode( rules, directory, parent );
    }

    public int getPatternCount()
    {
        return rules.getRules().size();
    }

    @Override
    public Boolean isIgnored( final File file )
    {
        final FilePath relative = PathUtil.relativize( directory, file );
        if( relative != null && !relative.isEmpty() )
        {
            switch( rules.isIgnored( relative.getPath(), file.isDirectory() ) )
            {
                case IGNORED:
                    return Boolean.TRUE;
                case NOT_IGNORED:
                    return Boolean.FALSE;
                default:
                    break;
            }
        }
        return parent != null ? parent.isIgnored( file ) : null;
    }
}

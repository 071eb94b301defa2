/*
 * Parses and holds gitignore-style path patterns as a list of PathSegment matchers plus three
 * flags. include comes from a leading !, onlyDirectory from a trailing /, and global marks a
 * pattern that tests only the last path name. parseLine filters blank, comment and lone-! lines
 * before handing the rest to parse, and format rebuilds the text from the flags and segments.
 * matches takes a slash-separated string and matchesSegments a list that is already split; both
 * apply the same rules. The constructor requires a global pattern to hold exactly one segment.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PathPattern implements IgnoreMatcher
{
    private final List        segments;
    private final boolean   include;
    private final boolean   onlyDirectory;
    private final boolean   global;

    /**
     * Copies the list, so later changes by the caller do not reach the pattern; a directory-only
     * pattern is never made global.
     */
    public static PathPattern fromSegments( final List segments, final boolean include, final boolean onlyDirectoryPattern, final boolean globalPattern )
    {
        final List new_segments = new ArrayList( segments );
        final PathPattern pathpattern = new PathPattern( new_segments, include, onlyDirectoryPattern, globalPattern && !onlyDirectoryPattern );
        return pathpattern;
    }

    /**
     * Keeps only the segments parsed from s and drops the flags parse found. For example, "!a/"
     * with all three arguments false gives a non-negated, non-directory, non-global pattern for a.
     */
    public static PathPattern fromStringWithFlags( final String s, final boolean includePattern, final boolean onlyDirectoryPattern, final boolean globalPattern ) throws DetailedException
    {
        final PathPattern pp = parse( s );
        final List segments = ((PathPattern) Assertions.assertNotNull( pp )).segments;
        final boolean global = globalPattern && !onlyDirectoryPattern;
        final PathPattern pathpattern = new PathPattern( segments, includePattern, onlyDirectoryPattern, global );
        return pathpattern;
    }

    public static PathPattern parseLine( final String s ) throws DetailedException
    {
        final String line = s.trim();

        // The input is trimmed first; blank lines, # comments and a lone ! give null instead of a
        // pattern.
        if( (line.length() == 0) || line.startsWith( "#" ) || line.equals( "!" ) )
        {
            return null;
        }
        else
        {
            return parse( line );
        }
    }

    /**
     * Strips the markers in a fixed order: a leading ! sets include, then a trailing / sets
     * directory-only, then the global test runs, then a leading / is dropped. For example,
     * "!build/" gives include true, onlyDirectory true and global true. Unlike fromSegments, parse
     * keeps global set on a directory-only pattern.
     */
    public static PathPattern parse( String s ) throws DetailedException
    {
        boolean includePattern = false;

        if( s.startsWith( "!" ) )
        {
            includePattern = true;
            s = s.substring( 1 );
        }

        boolean onlyDirectoryPattern = false;

        if( s.endsWith( "/" ) )
        {
            onlyDirectoryPattern = true;
            s = s.substring( 0, s.length() - 1 );
        }

        // a pattern without any slash matches the file name at any depth
        final boolean globalPattern = !s.contains( "/" );

        // The slash is removed only after the global test, so "/foo" still counts as anchored.
        if( s.startsWith( "/" ) )
        {
            s = s.substring( 1 );
        }

        final List segments = new ArrayList();

        segments.addAll( PathSegment.parseSegments( s ) );

        // Returns null when PathSegment.parseSegments yields no segments.
        if( segments.isEmpty() )
        {
            return null;
        }
        else
        {
            return new PathPattern( segments, includePattern, onlyDirectoryPattern, globalPattern );
        }
    }

    /**
     * Inverse of parse: ! for include, a leading / for non-global patterns, segment patterns
     * joined by /, and a trailing / for directory-only patterns.
     */
    public static String format( final PathPattern pp )
    {
        final StringBuilder sb = new StringBuilder();

        if( pp.include )
        {
            sb.append( "!" );
        }

        if( !pp.global )
        {
            sb.append( "/" );
        }

        for( final Iterator i = pp.segments.iterator(); i.hasNext(); )
        {
            final PathSegment segment = (PathSegment) i.next();

            sb.append( PathSegment.toPattern( segment ) );

            if( i.hasNext() )
            {
                sb.append( "/" );
            }
        }

        if( pp.onlyDirectory )
        {
            sb.append( "/" );
        }

        return sb.toString();
    }

    private PathPattern( final List segments, final boolean include, final boolean onlyDirectory, final boolean global )
    {
        // A global pattern tests only one name, so it must hold exactly one segment; the factories
        // pass global through without checking the segment count.
        Assertions.assertTrue( !global || (segments.size() == 1) );

        this.segments = segments;
        this.include = include;
        this.onlyDirectory = onlyDirectory;
        this.global = global;
    }

    @Override
    public boolean matches( final String path, final boolean isDirectory )
    {
        // Dropping the leading slash makes "/a/b" and "a/b" split the same way.
        String p = path;

        if( p.startsWith( "/" ) )
        {
            p = p.substring( 1 );
        }

        // String.split drops trailing empty strings, so "a/b/" splits into the same two names as
        // "a/b".
        final String[] names = p.split( "/" );

        if( segments.isEmpty() )
        {
            return false;
        }

        if( onlyDirectory && !isDirectory )
        {
            return false;
        }

        // Only the last name is tested, so a global pattern x matches both x and dir/x.
        if( global )
        {
            return ((PathSegment) segments.get( 0 )).matches( names[names.length - 1] );
        }
        else
        {
            // Anchored patterns compare names position by position from the start and ignore extra
            // trailing names. With segments matching a and b, the path a/b/c matches but a alone
            // does not.
            if( names.length < segments.size() )
            {
                return false;
            }
            else
            {
                for( int i = 0; i < segments.size(); ++i )
                {
                    if( !((PathSegment) segments.get( i )).matches( names[i] ) )
                    {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    @Override
    public boolean isNegated()
    {
        return include;
    }

    @Override
    public String toString()
    {
        return segments + "(" + "includePattern=" + include + ";onlyDirectoryPattern=" + onlyDirectory + ";global=" + global + ")";
    }

    public boolean isOnlyDirectory()
    {
        return onlyDirectory;
    }

    public boolean isGlobal()
    {
        return global;
    }

    /**
     * Read-only view over the pattern's own list, not a copy.
     */
    public List getSegments()
    {
        return Collections.unmodifiableList( segments );
    }

    /**
     * Same rules as matches, applied to a list that is already split. A global pattern reads the
     * last element, so names must not be empty.
     */
    public boolean matchesSegments( final List names, final boolean isDirectory )
    {
        if( segments.isEmpty() )
        {
            return false;
        }

        if( onlyDirectory && !isDirectory )
        {
            return false;
        }

        if( global )
        {
            return ((PathSegment) segments.get( 0 )).matches( (String) names.get( names.size() - 1 ) );
        }
        else
        {
            if( names.size() < segments.size() )
            {
                return false;
            }
            else
            {
                for( int i = 0; i < segments.size(); ++i )
                {
                    if( !((PathSegment) segments.get( i )).matches( (String) names.get( i ) ) )
                    {
                        return false;
                    }
                }

                return true;
            }
        }
    }
}

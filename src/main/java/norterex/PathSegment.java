/*
 * Holds one name of a glob pattern, with its regex compiled once when built. parseSegments splits
 * a whole pattern into these, and matches tests a single name against the full regex.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * One name of a path pattern, with the wildcards '*' and '?' and character classes "[abc]".
 */
public final class PathSegment
{
    @NotNull
    private final String text;
    @NotNull
    private final Pattern pattern;

    private PathSegment( @NotNull final String text )
    {
        this.text = text;
        this.pattern = Pattern.compile( toRegex( text ) );
    }

    /** The segments of a slash-separated pattern; empty segments are left out. */
    @NotNull
    public static List parseSegments( @NotNull final String pattern )
    {
        final List segments = new ArrayList();
        for( final String part : pattern.split( "/" ) )
        {
            // Empty parts are skipped, so "/a//b/" gives the segments "a" and "b".
            if( part.length() > 0 )
            {
                segments.add( new PathSegment( part ) );
            }
        }
        return segments;
    }

    /** The segment as written in a pattern. */
    @NotNull
    public static String toPattern( @NotNull final PathSegment segment )
    {
        return segment.text;
    }

    public boolean matches( final String name )
    {
        return name != null && pattern.matcher( name ).matches();
    }

    private static String toRegex( final String glob )
    {
        final StringBuilder regex = new StringBuilder();
        for( int i = 0; i < glob.length(); i++ )
        {
            final char c = glob.charAt( i );
            if( c == '*' )
            {
                regex.append( ".*" );
            }
            else if( c == '?' )
            {
                regex.append( '.' );
            }
            else if( c == '[' && glob.indexOf( ']', i + 1 ) > i + 1 )
            {
                // Only reached when a ']' follows with at least one character between, so "[]" or
                // an unclosed '[' is quoted as a literal.
                final int end = glob.indexOf( ']', i + 1 );
                String set = glob.substring( i + 1, end );
                if( set.startsWith( "!" ) )
                {
                    // A leading '!' negates the class: "[!ab]" becomes "[^ab]".
                    set = "^" + set.substring( 1 );
                }
                regex.append( '[' ).append( set.replace( "\\", "\\\\" ) ).append( ']' );
                // Moves to the ']' so the loop resumes after it.
                i = end;
            }
            else
            {
                // Quoting keeps regex metacharacters such as '.' literal.
                regex.append( Pattern.quote( String.valueOf( c ) ) );
            }
        }
        return regex.toString();
    }

    @Override
    public String toString()
    {
        return text;
    }
}

/*
 * Adapts a JGit IgnoreRule to IgnoreMatcher. parse turns one pattern line into a rule, and
 * matching and negation are handed straight to that rule.
 */
package norterex;

import org.eclipse.jgit.ignore.IgnoreRule;

class GitIgnoreRule implements IgnoreMatcher
{
    private final IgnoreRule rule;

    public static GitIgnoreRule parse( final String pattern )
    {
        // Lines starting with # are comments and give null, so callers must skip null results.
        if( pattern.startsWith( "#" ) )
        {
            return null;
        }
        else
        {
            final IgnoreRule rule = new IgnoreRule( pattern );
            return new GitIgnoreRule( rule );
        }
    }

    private GitIgnoreRule( final IgnoreRule rule )
    {
        this.rule = rule;
    }

    @Override
    public boolean matches( final String path, final boolean isDirectory )
    {
        return rule.isMatch( path, isDirectory );
    }

    @Override
    public boolean isNegated()
    {
        return rule.getNegation();
    }
}

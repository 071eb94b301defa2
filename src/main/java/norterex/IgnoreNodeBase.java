package norterex;

import java.io.File;

/**
 * The ignore rules of one directory, chained to those of its parents.
 */
public abstract class IgnoreNodeBase
{
    /** TRUE or FALSE as the nearest deciding rule says; null when no rule decides. */
    public abstract Boolean isIgnored( File file );
}

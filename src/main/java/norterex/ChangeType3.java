/*
 * Fixed set of file change kinds, each carrying a display label, a one-character code and an
 * ordinal counted in declaration order. The private constructor admits no other instances, so
 * constants can be compared with == as isChanged does. ALL groups six of the constants and leaves
 * out MISSING. isChanged separates real changes from unchanged and intent-to-add entries.
 */
package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ChangeType3
{
    public static final ChangeType3 conflicted  = new ChangeType3( "Conflicted"    , 'C' );
    public static final ChangeType3 removed     = new ChangeType3( "Removed"       , 'R' );
    public static final ChangeType3 added       = new ChangeType3( "Added"         , 'A' );
    public static final ChangeType3 intentToAdd = new ChangeType3( "Intent to add" , 'a' );
    public static final ChangeType3 modified    = new ChangeType3( "Modified"      , 'M' );
    public static final ChangeType3 unchanged   = new ChangeType3( "Unchanged"     , ' ' );
    /** Not held by the index. */
    public static final ChangeType3 MISSING     = new ChangeType3( "Missing"       , '!' );

    /**
     * Filled through a HashSet and then wrapped read-only, so iterating ALL does not follow the
     * order listed here.
     */
    public static final Set ALL = Collections.unmodifiableSet( setOf(
        ChangeType3.unchanged,
        ChangeType3.modified,
        ChangeType3.conflicted,
        ChangeType3.added,
        ChangeType3.intentToAdd,
        ChangeType3.removed ) );

    /**
     * Null, unchanged and intent-to-add count as not changed; every other constant, MISSING
     * included, counts as changed.
     */
    public static boolean isChanged( final ChangeType3 type )
    {
        return (type != null) && type != unchanged && type != intentToAdd;
    }

    public static Set setOf( final ChangeType3... types )
    {
        final Set set = new HashSet();

        set.addAll( Arrays.asList( types ) );

        return set;
    }

    /**
     * Has no initializer, so it is not reset after the constants above are built; conflicted gets
     * ordinal 0, removed 1 and so on up to MISSING at 6.
     */
    private static int nextOrdinal;

    private final String     label;
    private final char code;
    private final int   ordinal;

    private ChangeType3( final String label, final char code )
    {
        this.label = label;
        this.code = code;
        this.ordinal = nextOrdinal++;
    }

    @Override
    public String toString()
    {
        return label;
    }

    public char getCode()
    {
        return code;
    }

    public int getOrdinal()
    {
        return ordinal;
    }
}

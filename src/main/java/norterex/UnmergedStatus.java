/*
 * Fixed set of merge-conflict kinds, each naming which side added, deleted or modified a path.
 * Each constant only carries the text that toString returns. The private constructor admits no
 * other instances, and equals is not overridden, so constants compare by identity.
 */
package norterex;

public final class UnmergedStatus
{
    public static final UnmergedStatus bothAdded    = new UnmergedStatus( "Both added" );
    public static final UnmergedStatus addedByUs    = new UnmergedStatus( "Added by us" );
    public static final UnmergedStatus addedByThem  = new UnmergedStatus( "Added by them" );
    public static final UnmergedStatus bothDeleted  = new UnmergedStatus( "Both deleted" );
    public static final UnmergedStatus deletedByThem = new UnmergedStatus( "Deleted by them" );
    public static final UnmergedStatus deletedByUs   = new UnmergedStatus( "Deleted by us" );
    public static final UnmergedStatus bothModified  = new UnmergedStatus( "Both modified" );

    private final String description;

    private UnmergedStatus( final String description )
    {
        this.description = description;
    }

    @Override
    public String toString()
    {
        return description;
    }
}

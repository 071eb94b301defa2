/*
 * Combines two or more comparators into one that orders by the first and falls back to each later
 * comparator only on ties.
 */
package norterex;

import java.util.Comparator;

public final class ComparatorChain implements Comparator
{
    private final Comparator[] comparators;

    public ComparatorChain( Comparator comparator1, Comparator comparator2, Comparator... otherComparators )
    {
        if( comparator1 == null )
        {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        else if( comparator2 == null )
        {
            throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        }
        else
        {
            this.comparators = new Comparator[2 + otherComparators.length];
            this.comparators[0] = comparator1;
            this.comparators[1] = comparator2;
            // Copies the extra comparators into the chain's own array, so later changes to the
            // caller's varargs array don't affect this chain.
            System.arraycopy( otherComparators, 0, this.comparators, 2, otherComparators.length );
        }
    }

    public int compare( Object o1, Object o2 )
    {
        Comparator[] comparators = this.comparators;
        int length = comparators.length;

        for( int i = 0; i < length; ++i )
        {
            Comparator comparator = comparators[i];
            // For example, a name comparator followed by a date comparator sorts equal names by
            // date; the first non-zero result ends the loop.
            int result = comparator.compare( o1, o2 );
            if( result != 0 )
            {
                return result;
            }
        }

        return 0;
    }
}

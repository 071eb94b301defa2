/*
 * Static comparison helpers: null-tolerant equality and ordering, overflow-free numeric
 * comparison, case-aware string order, and two orderings for dotted version-like strings.
 * VersionTokenizer supplies the numbers that compareVersions compares.
 */
package norterex;

import java.util.Comparator;

public class CompareUtils2
{
	public static final Comparator STRING_COMPARATOR = new IgnoreCaseComparator();

	public static boolean equalsNullSafe( Object o1, Object o2 )
	{
		return o1 == o2 || o1 != null && o1.equals( o2 );
	}

	public static boolean equalsNullSafe_OBSOLETE( CommitId2 id1, CommitId2 id2 )
	{
		return equalsNullSafe( id1, id2 );
	}

	/**
	 * Compares files by path; a path sorts before the paths nested in it. Nulls sort last.
	 */
	public static int compare( java.io.File f1, java.io.File f2 )
	{
		return compareNullsFirst( f1, f2 );
	}

	/**
	 * A null argument sorts after any non-null one and two nulls are equal; only two non-null
	 * values reach compareTo.
	 */
	public static int compareNullsFirst( Comparable c1, Comparable c2 )
	{
		if( c1 == null )
			return c2 == null ? 0 : 1;
		else
			return c2 == null ? -1 : c1.compareTo( c2 );
	}

	@SuppressWarnings( "unchecked" )
	public static int compareWithComparator( Comparable c1, Comparable c2, Comparator comparator )
	{
		if( c1 == null )
			return c2 == null ? 0 : 1;
		else
			return c2 == null ? -1 : comparator.compare( c1, c2 );
	}

	/**
	 * Compares instead of subtracting, so extreme values cannot overflow:
	 * compareInts(Integer.MIN_VALUE, 1) is -1, where subtraction would wrap to a positive number.
	 */
	public static int compareInts( int i1, int i2 )
	{
		if( i1 == i2 )
			return 0;
		else
			return i1 > i2 ? 1 : -1;
	}

	public static int compareLongs( long l1, long l2 )
	{
		if( l1 == l2 )
			return 0;
		else
			return l1 > l2 ? 1 : -1;
	}

	/**
	 * Looks only at nullity, so two non-null values give 0 and a later comparison can break the
	 * tie.
	 */
	public static int compareNullity( Object o1, Object o2 )
	{
		if( o1 == null )
			return o2 == null ? 0 : 1;
		else
			return o2 == null ? -1 : 0;
	}

	public static int compareIntOrdered( int d, boolean reversed )
	{
		return reversed ? -d : d;
	}

	/**
	 * A true value sorts first: compareBooleans(false, true) returns 1.
	 */
	public static int compareBooleans( boolean b1, boolean b2 )
	{
		if( b1 == b2 )
			return 0;
		else
			return b2 ? 1 : -1;
	}

	public static int compareStrings( String s1, String s2 )
	{
		int d;
		// Ignores case first and uses the case-sensitive order only to break ties, so "A" and "a"
		// still differ, with "A" first.
		return ( d = s1.compareToIgnoreCase( s2 ) ) != 0 ? d : s1.compareTo( s2 );
	}

	/**
	 * Compares the digit runs in order and ignores other characters. A missing run counts as zero,
	 * so "1.2" equals "1.2.0", and "1.10" is greater than "1.9" because 10 beats 9.
	 */
	public static int compareVersions( String v1, String v2 )
	{
		VersionTokenizer t1 = new VersionTokenizer( v1 );
		VersionTokenizer t2 = new VersionTokenizer( v2 );

		while( t1.hasNumber || t2.hasNumber )
		{
			int d;
			if( !t1.hasNumber )
			{
				if( t2.number != 0L )
					return -1;
			}
			else if( !t2.hasNumber )
			{
				if( t1.number != 0L )
					return 1;
			}
			else if( ( d = compareLongs( t1.number, t2.number ) ) != 0 )
				return d;

			t1.nextNumber();
			t2.nextNumber();
		}

		return 0;
	}

	public static int compareDotSegments( String s1, String s2 )
	{
		if( s1 == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		else if( s2 == null )
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		else
		{
			// Each segment is compared first by its length, then character by character, so "9.1"
			// sorts before "10.1" and "1.2" before "1.2.3". i then jumps to the dot, and the loop
			// step skips it.
			for( int i = 0; i < s1.length() || i < s2.length(); ++i )
			{
				int i1 = indexOfSegmentEnd( s1, i );
				int i2 = indexOfSegmentEnd( s2, i );
				if( i1 != i2 )
					return compareInts( i1, i2 );

				for( int j = i; j < i1; ++j )
				{
					int d = s1.charAt( j ) - s2.charAt( j );
					if( d != 0 )
						return d;
				}

				i = i1;
			}

			return 0;
		}
	}

	private static int indexOfSegmentEnd( String s, int startIndex )
	{
		if( s == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		else
		{
			int i = s.indexOf( '.', startIndex );
			return i < 0 ? s.length() : i;
		}
	}
}

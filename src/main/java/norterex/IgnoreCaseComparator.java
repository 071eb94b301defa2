/*
 * Comparator for strings that ignores case except as a tie-breaker; non-String arguments throw
 * ClassCastException.
 */
package norterex;

import java.util.Comparator;

final class IgnoreCaseComparator implements Comparator
{
	public int compareIgnoreCase( String c1, String c2 )
	{
		return CompareUtils2.compareStrings( c1, c2 );
	}

	@Override
	public int compare( Object o1, Object o2 )
	{
		return this.compareIgnoreCase( (String) o1, (String) o2 );
	}
}

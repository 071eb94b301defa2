/*
 * Orders FileTask objects by name through CompareUtils2.compareStrings; the raw Comparator method
 * casts both arguments to FileTask.
 */
package norterex;

import java.util.Comparator;

final class MetaComparator
	implements Comparator
{
	public int compare( FileTask task1, FileTask task2 )
	{
		return CompareUtils2.compareStrings( task1.getName(), task2.getName() );
	}

	public int compare( Object o1, Object o2 )
	{
		return compare( (FileTask)o1, (FileTask)o2 );
	}

	// MetaComparator is stateless
}

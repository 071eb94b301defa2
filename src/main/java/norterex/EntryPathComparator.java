/*
 * Orders entries by name string, appending '/' to names of entries that are not file-like; null or
 * pending entries sort before all others.
 */
package norterex;

import java.util.Comparator;

final class EntryPathComparator implements Comparator
{
	public int compareEntries(EntryHalf left, EntryHalf right)
	{
		if(left == right) //also true for left == right == null
			return 0;
		if(left == null || left.isPending())
			return -1;
		if(right == null || right.isPending())
			return 1;
		// Example: a directory "a" compares as "a/" and sorts after the file "a.txt", because '/'
		// follows '.' in char order.
		String leftName = 
			left.getType().isFileLike() ?
				left.getName() :
				(new StringBuilder()).append(left.getName()).append('/').toString();
		String rightName =
			right.getType().isFileLike() ?
				right.getName() :
				(new StringBuilder()).append(right.getName()).append('/').toString();
		return leftName.compareTo(rightName);
	}

	public int compare(Object a, Object b)
	{
		return compareEntries((EntryHalf)a, (EntryHalf)b);
	}
}

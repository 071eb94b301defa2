/*
 * Orders tree entries by byte arrays the caller has computed per entry in idMap, leaving the
 * unsigned comparison to the owning EntryTree; null sorts before any entry.
 */
package norterex;

import java.util.Comparator;
import java.util.Map;

class EntryIdComparator implements Comparator
{
	final Map idMap;
	final EntryTree owner;
	
	EntryIdComparator(EntryTree tree, Map childPathMap)
	{
		owner = tree;
		idMap = childPathMap;
	}

	public int compareEntries(EntryHalf left, EntryHalf right)
	{
		if(left == right) //also true for null, null
			return 0;
		if(left == null) //given previous statement, this means that right != null
			return -1;
		if(right == null)
			return 1;
		else
		{
			// Every entry being sorted must be a key of idMap, because a missing key hands null
			// bytes to compareBytes.
			byte leftId[] = (byte[])idMap.get(left);
			byte rightId[] = (byte[])idMap.get(right);
			return owner.compareBytes(leftId, rightId);
		}
	}

	public int compare(Object o1, Object o2) {
		return compareEntries((EntryHalf)o1, (EntryHalf)o2);
	}
}

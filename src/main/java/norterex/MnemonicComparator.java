/*
 * Orders an item's words by how many waiting items of the MnemonicAssigner use the same word text,
 * comparing the counts from countWords with CompareUtils2.compareInts.
 */
package norterex;

import java.util.Comparator;
import java.util.Map;

class MnemonicComparator implements Comparator
{
	MnemonicComparator(MnemonicAssigner of, Map counts)
	{
		this.counts = counts;
		this.outer = of;
	}

	public int compareEntries(SortKey key1, SortKey key2)
	{
		int count1 = countOf(key1, this.counts);
		int count2 = countOf(key2, this.counts);
		return CompareUtils2.compareInts(count1, count2);
	}

	private int countOf(SortKey key, Map wordCounts)
	{
		Counter counter = (Counter)wordCounts.get(key.getText());
		// Every word of a waiting item has a count, since the map is built from those same items.
		return ((Counter)Assertions.check(counter)).getCount();
	}

	public int compare(Object object1, Object object2)
	{
		return compareEntries((SortKey)object1, (SortKey)object2);
	}

	final Map counts;
	final MnemonicAssigner outer;

}

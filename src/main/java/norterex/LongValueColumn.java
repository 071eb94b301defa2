/*
 * Orders column values by nullity first, then by toLong, and reverses the result when descending.
 */
package norterex;

/**
 * A column of numbers: shows toText and sorts by toLong.
 */
public abstract class LongValueColumn extends NoIconComparator {

  protected LongValueColumn(String title) {
    super(title);
  }

  protected abstract long toLong(Object value);

  @Override
  public int compareValues(Object value1, Object value2, boolean descending) {
    int diff = CompareUtils2.compareNullity(value1, value2);
    if (diff == 0 && value1 != null) {
      diff = CompareUtils2.compareLongs(toLong(value1), toLong(value2));
    }
    // Both comparisons give an ascending difference; the descending flag is applied once here.
    return CompareUtils2.compareIntOrdered(diff, descending);
  }
}

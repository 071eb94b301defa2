/*
 * Sorts ChangeSpec objects by sort key in reverse by negating CompareUtils2.compareNullsFirst. The
 * untyped compare casts both arguments, so any other element type throws ClassCastException.
 */
package norterex;

import java.util.Comparator;

/**
 * Orders change specs by descending sort key.
 */
class ReverseComparator implements Comparator
{
    final QuickStashList owner;


    ReverseComparator(QuickStashList owner)
    {
        this.owner = owner;
    }


    public int compareDescending(ChangeSpec a, ChangeSpec b)
    {
        return -CompareUtils2.compareNullsFirst(a.getSortKey(), b.getSortKey());
    }


    public int compare(Object a, Object b)
    {
        return compareDescending((ChangeSpec)a, (ChangeSpec)b);
    }
}

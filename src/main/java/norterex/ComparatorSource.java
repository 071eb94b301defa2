package norterex;

/**
 * Makes the line comparator of a merge preview; one comparator serves a whole run.
 */
public interface ComparatorSource {

    LineComparator createComparator();
}

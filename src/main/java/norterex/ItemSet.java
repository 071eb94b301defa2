package norterex;

import java.util.HashSet;

/**
 * A set of items, in no particular order.
 */
public final class ItemSet extends HashSet {
}

/*
 * Declares one test of whether an item can merge with another, given two lists.
 */
package norterex;

import java.util.List;

public interface MergeRule {
    boolean canMerge(ChangeRemovedEvent item, List left, List right, ChangeRemovedEvent other);
}

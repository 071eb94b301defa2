/*
 * Condition whose test always returns true; it backs Condition2.DEFAULT.
 */
package norterex;

final class TrueCondition implements Condition2 {
    @Override
    public boolean test() {
        return true;
    }
}

/*
 * BooleanCondition whose evaluate always returns false; it backs BooleanCondition.NEVER.
 */
package norterex;

final class FalseCondition implements BooleanCondition
{
    public boolean evaluate()
    {
        return false;
    }
}

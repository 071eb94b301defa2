/*
 * A yes/no check that callers poll; NEVER always answers false.
 */
package norterex;

public interface BooleanCondition
{
    BooleanCondition NEVER = new FalseCondition();

    boolean evaluate();
}

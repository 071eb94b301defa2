/*
 * Zero-argument boolean test, with DEFAULT always answering true.
 */
package norterex;

public interface Condition2 {
    Condition2 DEFAULT = new TrueCondition();

    boolean test();
}

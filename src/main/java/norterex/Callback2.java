/*
 * A callback with one no-argument, no-result method, onChange.
 */
package norterex;

public interface Callback2 {
    void onChange();
}

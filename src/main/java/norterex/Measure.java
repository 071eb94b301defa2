/*
 * Reads one size value from a component, for slot and span measuring.
 */
package norterex;

import java.awt.Component;

interface Measure {
    int measure(Component component);
}

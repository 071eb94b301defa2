/*
 * Measures a component by the height of its minimum size.
 */
package norterex;

import java.awt.Component;

final class MinHeightMeasure implements Measure {
    MinHeightMeasure() {
    }

    @Override
    public String toString() {
        return "minHeight";
    }

    public int measure(Component c) {
        return c.getMinimumSize().height;
    }
}

/*
 * Measures a component by the width of its minimum size.
 */
package norterex;

import java.awt.Component;

final class MinWidthMeasure implements Measure {
    MinWidthMeasure() {
    }

    @Override
    public String toString() {
        return "minWidth";
    }

    public int measure(Component c) {
        return c.getMinimumSize().width;
    }
}

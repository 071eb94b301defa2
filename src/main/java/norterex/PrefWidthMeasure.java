/*
 * Measures a component by the width of its preferred size.
 */
package norterex;

import java.awt.Component;

final class PrefWidthMeasure implements Measure {
    PrefWidthMeasure() {
    }

    @Override
    public String toString() {
        return "prefWidth";
    }

    public int measure(Component c) {
        return c.getPreferredSize().width;
    }
}

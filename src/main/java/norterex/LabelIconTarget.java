/*
 * Shows the icons it is given on a single JLabel.
 */
package norterex;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;

public final class LabelIconTarget implements IconTarget {
    private final JLabel label;

    public LabelIconTarget(@NotNull final JLabel label) {
        if (label == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.label = label;
    }

    public void setIcon(final Icon icon) {
        // Replaces the label's current icon. A null icon leaves the label without one.
        this.label.setIcon(icon);
    }
}

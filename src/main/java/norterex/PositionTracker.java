/*
 * Shows the caret position as line:column in a toolbar label. The label starts with the text
 * 99999:999, and each PositionTrackerListener from createSink rewrites it through format.
 */
package norterex;

public final class PositionTracker {
    final LabelView connection;

    public PositionTracker(ToolBarBuilder builder) {
        if (builder == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.connection = builder.addLabel(format(99999, 999));
        }
    }

    public PositionListener createSink() {
        PositionTrackerListener listener = new PositionTrackerListener(this);
        if (listener == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return listener;
        }
    }

    final String format(int line, int column) {
        return line + ":" + column;
    }
}

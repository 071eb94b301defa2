/*
 * Adds one to both values before display, so (0, 4) appears as 1:5.
 */
package norterex;

class PositionTrackerListener implements PositionListener {
    final PositionTracker owner;

    PositionTrackerListener(PositionTracker owner) {
        this.owner = owner;
    }

    public void onPositionChanged(int line, int column) {
        owner.connection.setText(owner.format(line + 1, column + 1));
    }
}

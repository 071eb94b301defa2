/*
 * Callback that receives a line and a column when notified of a position change.
 */
package norterex;

public interface PositionListener {
  void onPositionChanged(int line, int column);
}

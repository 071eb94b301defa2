package norterex;

import java.awt.Paint;

/**
 * Supplies the paint a component is filled with.
 */
public interface PaintSource {

  Paint getPaint();
}

/*
 * A PaintSource that can also report one Color through getColor.
 */
package norterex;

import java.awt.Color;

public abstract interface ColorSource
  extends PaintSource
{
  public abstract Color getColor();
}

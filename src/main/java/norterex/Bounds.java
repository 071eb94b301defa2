/*
 * Immutable rectangle stored as its four edge coordinates, used to clip rectangles against each
 * other and to measure how much a placed box overlaps it. It is built from an AWT Rectangle or
 * from four edges. intersect returns null when nothing overlaps, so callers must check for that.
 */
package norterex;

import java.awt.Rectangle;

public final class Bounds
{
  final int left;
  final int right;
  final int top;
  final int bottom;
  
  /**
   * Sets right = x + width and bottom = y + height, so a 10-wide Rectangle at x=5 gives left 5 and
   * right 15; unlike the public constructor, it does not check for positive size.
   */
  Bounds(Rectangle r)
  {
    this.left = r.x;
    this.right = (r.x + r.width);
    this.top = r.y;
    this.bottom = (r.y + r.height);
  }
  
  public Bounds(int left, int right, int top, int bottom) {
    Assertions.require(right > left);
    Assertions.require(bottom > top);
    
    this.left = left;
    this.right = right;
    this.top = top;
    this.bottom = bottom;
  }
  
  public Bounds intersect(Bounds other) {
    if (other == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    int intersectLeft = Math.max(this.left, other.left);
    int intersectRight = Math.min(this.right, other.right);
    int intersectTop = Math.max(this.top, other.top);
    int intersectBottom = Math.min(this.bottom, other.bottom);
    
    // Touching edges count as no overlap: spans 0..10 and 10..20 give intersectLeft 10 >=
    // intersectRight 10, so null is returned.
    if ((intersectLeft >= intersectRight) || (intersectTop >= intersectBottom)) {
      return null;
    }
    return new Bounds(intersectLeft, intersectRight, intersectTop, intersectBottom);
  }
  
  /**
   * The result is the product of the horizontal and the vertical overlap lengths that
   * IntervalUtil.overlap computes for each axis.
   */
  public int overlapArea(int x, int y, int width, int height) {
    Assertions.require(width > 0);
    Assertions.require(height > 0);
    
    int dx = IntervalUtil.overlap(this.left, this.right, x, x + width);
    int dy = IntervalUtil.overlap(this.top, this.bottom, y, y + height);
    
    return dx * dy;
  }
  
  public Rectangle toRectangle() {
    return new Rectangle(this.left, this.top, this.right - this.left, this.bottom - this.top);
  }
}

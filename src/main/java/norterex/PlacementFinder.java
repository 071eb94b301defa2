/*
 * Picks a screen position for a box of a given size that overlaps the known obstacle rectangles as
 * little as possible. Obstacles are clipped to the screen as they are added, and with none the box
 * is centered. Otherwise candidate x and y values come from the edges of the screen and of each
 * obstacle, placing the box to start or end at an edge while staying inside the screen. Every x/y
 * pair is then scored by its summed overlap area.
 */
package norterex;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class PlacementFinder
{
  /**
   * Holds Bounds already clipped to the screen; rectangles lying entirely off screen are never
   * added.
   */
  private final Collection obstacles;
  
  private final Bounds screen;
  
  public PlacementFinder(Rectangle screen)
  {
    if (screen == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.obstacles = new ArrayList();
    this.screen = new Bounds(screen);
  }
  
  public void addObstacle(Rectangle rect) {
    if (rect == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // intersect only returns a Bounds of positive size, or null when the rectangle misses the
    // screen.
    Bounds bounds = this.screen.intersect(new Bounds(rect));
    if (bounds == null) {
      return;
    }
    this.obstacles.add(bounds);
  }
  
  // Returns the candidate position (aligned to screen or obstacle edges) with the least overlap.
  public Point findPlacement(Dimension dim) {
    if (dim == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    Assertions.require(dim.width > 0);
    Assertions.require(dim.height > 0);
    
    if (this.obstacles.isEmpty()) {
      return DialogLayout.centerPoint(dim, this.screen.toRectangle());
    }
    
    Set xSet = new HashSet();
    Set ySet = new HashSet();
    collectCandidates(this.screen, dim, xSet, ySet);
    
    for (Iterator it = this.obstacles.iterator(); it.hasNext();) {
      Bounds bounds = (Bounds)it.next();
      collectCandidates(bounds, dim, xSet, ySet);
    }
    
    List xList = new ArrayList(xSet);
    List yList = new ArrayList(ySet);
    Collections.sort(xList);
    Collections.sort(yList);
    
    // Rows are scanned top to bottom and columns left to right, and only a strictly smaller
    // overlap replaces the best, so ties go to the topmost and then leftmost candidate.
    int bestOverlap = Integer.MAX_VALUE;
    // If the box is wider or taller than the screen, no candidates survive in that axis and the
    // screen's top-left corner is returned.
    int bestX = this.screen.left;
    int bestY = this.screen.top;
    
    for (Iterator it = yList.iterator(); it.hasNext();) {
      int y = ((Integer)it.next()).intValue();
      for (Iterator it2 = xList.iterator(); it2.hasNext();) {
        int x = ((Integer)it2.next()).intValue();
        int overlap = overlapArea(x, y, dim);
        if (overlap < bestOverlap) {
          bestOverlap = overlap;
          bestX = x;
          bestY = y;
        }
      }
    }
    return new Point(bestX, bestY);
  }
  
  private void collectCandidates(Bounds r, Dimension dim, Set xSet, Set ySet) {
    collectXCandidates(r.left, dim.width, xSet);
    collectXCandidates(r.right, dim.width, xSet);
    collectYCandidates(r.top, dim.height, ySet);
    collectYCandidates(r.bottom, dim.height, ySet);
  }
  
  /**
   * Example: screen 0..1000, width 200 and edge 300 give candidates 300 (box starts at the edge)
   * and 100 (box ends at it); max is 800, so any candidate keeps the box on screen.
   */
  private void collectXCandidates(int x, int width, Set xSet) {
    int min = this.screen.left;
    int max = this.screen.right - width;
    
    addCandidate(x, min, max, xSet);
    addCandidate(x - width, min, max, xSet);
  }
  
  private void collectYCandidates(int y, int height, Set ySet) {
    int min = this.screen.top;
    int max = this.screen.bottom - height;
    
    addCandidate(y, min, max, ySet);
    addCandidate(y - height, min, max, ySet);
  }
  
  /**
   * Both bounds are inclusive, and the Set drops duplicates that come from edges shared by several
   * rectangles.
   */
  private void addCandidate(int value, int min, int max, Set set) {
    if ((value < min) || (value > max)) {
      return;
    }
    set.add(new Integer(value));
  }
  
  /**
   * Overlaps are summed per obstacle, so where two obstacles overlap each other, the shared part
   * counts twice.
   */
  private int overlapArea(int x, int y, Dimension d) {
    int area = 0;
    for (Iterator it = this.obstacles.iterator(); it.hasNext();) {
      Bounds bounds = (Bounds)it.next();
      area += bounds.overlapArea(x, y, d.width, d.height);
    }
    return area;
  }
}

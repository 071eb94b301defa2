/*
 * Compares two line sequences greedily: from the current pair of positions it searches a small
 * window for the nearest equal pair, flags that pair in one boolean array per side, and continues
 * just after it. The arrays then go to ChangeCollector, which builds DiffChange objects through
 * this class's two factory methods. Cancellation reaches the caller from the comparator as
 * CanceledException.
 */
package norterex;

import java.util.List;

final class LcsDiffer
  implements DiffAlgorithm, ChangeFactory
{
  private final LineComparator comparator;
  private final int offset;
  private final ProgressContext context;

  public LcsDiffer(LineComparator c, ProgressContext ctx)
  {
    this.context = ctx;
    // Always 0 here, so the window is exactly the surplus computed in the loop.
    this.offset = 0;

    this.comparator = c;
  }

  public boolean accept(LineSequences comparison) {
    return true;
  }

  public List computeDiff(LineSequences comparison) throws CanceledException {
    boolean[] leftChanged = new boolean[comparison.leftSize()];
    boolean[] rightChanged = new boolean[comparison.rightSize()];
    IndexPair currentIndex = new IndexPair();
    IndexPair matchIndex = new IndexPair();
    SearchWindow searchWindow = new SearchWindow();
    // Stops as soon as either side runs out; the remaining lines on the other side stay unflagged.
    while ((currentIndex.getA() < comparison.leftSize()) && (currentIndex.getB() < comparison.rightSize())) {
      int deltaLeft = comparison.leftSize() - currentIndex.getA();
      int deltaRight = comparison.rightSize() - currentIndex.getB();
      // The window covers the surplus of remaining lines on either side
      searchWindow.set(Math.max(0, deltaLeft - deltaRight) + this.offset, Math.max(0, deltaRight - deltaLeft) + this.offset);

      // With 5 left and 3 right lines at (0,0), the window is (2,0), so (0,0), (1,0) and (2,0) are
      // tried in that order.
      if (findMatch(comparison, searchWindow, currentIndex, matchIndex, this.comparator, this.context)) {
        leftChanged[matchIndex.indexA] = true;
        rightChanged[matchIndex.indexB] = true;
      }
      // Without a match, matchIndex keeps the last pair tried, so in that example the scan resumes
      // at (3,1).
      currentIndex.set(matchIndex.getA() + 1, matchIndex.getB() + 1);
    }
    return ChangeCollector.collect(leftChanged, rightChanged, this);
  }

  public DiffChange newEqualChange(int leftOffset, int leftLength, int rightOffset, int rightLength)
  {
    return new DiffChange(leftOffset, leftLength, rightOffset, rightLength, true);
  }

  public DiffChange newNotEqualChange(int leftOffset, int leftLength, int rightOffset, int rightLength)
  {
    return new DiffChange(leftOffset, leftLength, rightOffset, rightLength, false);
  }

  private static boolean equalAt(LineSequences comparison, IndexPair index, LineComparator comparator, ProgressContext context) throws CanceledException
  {
    if ((index.getA() < comparison.leftSize()) && (index.getB() < comparison.rightSize())) {
      String left = comparison.leftLine(index.getA());
      String right = comparison.rightLine(index.getB());
      // Positions past either end and null lines count as unequal.
      return (left != null) && (right != null) && (comparator.isEqual(left, right, context));
    }
    return false;
  }

  private static boolean findMatch(LineSequences comparison, SearchWindow searchWindow, IndexPair currentIndex, IndexPair matchIndex, LineComparator comparator, ProgressContext context)
    throws CanceledException
  {
    // Left offsets form the outer loop, so every right offset is tried for one left line before
    // the next left line.
    for (int leftOffset = 0; leftOffset <= searchWindow.getA(); leftOffset++) {
      for (int rightOffset = 0; rightOffset <= searchWindow.getB(); rightOffset++) {
        matchIndex.set(currentIndex.getA() + leftOffset, currentIndex.getB() + rightOffset);

        if (equalAt(comparison, matchIndex, comparator, context)) {
          return true;
        }
      }
    }
    return false;
  }
}

/*
 * Compares the lines of two string arrays by index, both across the sides and within one side.
 * setLines must run first; until then the counts and comparisons throw NullPointerException.
 */
package norterex;

public final class StringArrayComparison
  implements IndexedComparison, LineArrayInput
{
  private ProgressContext context;
  private String[] left;
  private String[] right;

  public int getLeftCount()
  {
    return this.left.length;
  }

  public int getRightCount() {
    return this.right.length;
  }

  public boolean isLeftRightEqual(int leftIndex, int rightIndex) throws CanceledException {
    // Only the cross-side check polls the context, so a long scan can be canceled between
    // comparisons.
    this.context.checkCanceled();
    // A null element throws NullPointerException only when it is the left string.
    return this.left[leftIndex].equals(this.right[rightIndex]);
  }

  /**
   * Both indices address the left array; isRightEqual does the same on the right array.
   */
  public boolean isLeftEqual(int leftIndex, int rightIndex)
  {
    return this.left[leftIndex].equals(this.left[rightIndex]);
  }

  public boolean isRightEqual(int leftIndex, int rightIndex)
  {
    return this.right[leftIndex].equals(this.right[rightIndex]);
  }

  public void setLines(String[] left, String[] right, ProgressContext context) {
    if (left == null)
    {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (right == null)
    {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (context == null)
    {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.left = left;
    this.right = right;
    this.context = context;
  }
}

package norterex;

/**
 * One block of a line diff: a range of left lines and a range of right lines that are either equal
 * or differ. Offsets are 0-based line indices; a length may be 0 for an insertion or deletion.
 */
public final class DiffChange
{
  private final int leftOffset;
  private final int leftLength;
  private final int rightOffset;
  private final int rightLength;
  private final boolean equal;

  public DiffChange(int leftOffset, int leftLength, int rightOffset, int rightLength, boolean equal)
  {
    this.leftOffset = leftOffset;
    this.leftLength = leftLength;
    this.rightOffset = rightOffset;
    this.rightLength = rightLength;
    this.equal = equal;
  }

  public int getLeftOffset()
  {
    return this.leftOffset;
  }

  public int getLeftLength()
  {
    return this.leftLength;
  }

  /** The index after the last left line. */
  public int getLeftEnd()
  {
    return this.leftOffset + this.leftLength;
  }

  public int getRightOffset()
  {
    return this.rightOffset;
  }

  public int getRightLength()
  {
    return this.rightLength;
  }

  public int getRightEnd()
  {
    return this.rightOffset + this.rightLength;
  }

  public boolean isEqual()
  {
    return this.equal;
  }

  public boolean isChange()
  {
    return !this.equal;
  }

  @Override
  public String toString()
  {
    return (this.equal ? "equal " : "change ") + this.leftOffset + "+" + this.leftLength + " / " + this.rightOffset + "+" + this.rightLength;
  }
}

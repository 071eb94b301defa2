package norterex;

/**
 * A block of a line comparison: left lines leftStart..leftEnd and right lines rightStart..rightEnd,
 * ends exclusive (an empty side marks where lines were inserted or removed). Equal blocks differ
 * only in what the comparison options ignore (whitespace, case).
 */
public final class MergeRange {

    private final int leftStart;
    private final int leftEnd;
    private final int rightStart;
    private final int rightEnd;
    private final boolean equal;

    public MergeRange(int leftStart, int leftEnd, int rightStart, int rightEnd, boolean equal)
    {
        this.leftStart = leftStart;
        this.leftEnd = leftEnd;
        this.rightStart = rightStart;
        this.rightEnd = rightEnd;
        this.equal = equal;
    }

    public int getLeftStart()
    {
        return leftStart;
    }

    public int getLeftEnd()
    {
        return leftEnd;
    }

    public int getRightStart()
    {
        return rightStart;
    }

    public int getRightEnd()
    {
        return rightEnd;
    }

    public boolean isEqual()
    {
        return equal;
    }

    @Override
    public String toString()
    {
        return "[" + leftStart + "," + leftEnd + ") -> [" + rightStart + "," + rightEnd + ")" + (equal ? " equal" : "");
    }
}

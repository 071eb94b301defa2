/*
 * Line diff view over two id arrays, where two lines count as equal exactly when their ids match.
 */
package norterex;

final class LinearDiffView extends DiffView {

    private final int maxLevel;
    private final int[] leftIds;
    private final int[] rightIds;

    public LinearDiffView(
            int[] leftIds,
            int[] rightIds,
            DiffItemList leftLines,
            DiffItemList rightLines,
            MergeContext context)
    {
        super(context);
        // The copies keep the view's arrays apart from the DiffSequence that built it.
        int[] a = copyArray(leftIds);
        int[] b = copyArray(rightIds);
        // One above the largest id on either side: ids {0, 4, 2} and {1, 3} give 5, and two empty
        // arrays give 1 because maxValue starts at 0.
        this.maxLevel = Math.max(maxValue(a), maxValue(b)) + 1;
        this.leftIds = a;
        this.rightIds = b;
    }

    @Override
    public int getMaxLevel()
    {
        return maxLevel;
    }

    @Override
    public int[] getLeftIds()
    {
        return leftIds;
    }

    @Override
    public int[] getRightIds()
    {
        return rightIds;
    }

    public int getLeftSize()
    {
        return leftIds.length;
    }

    public int getRightSize()
    {
        return rightIds.length;
    }

    public boolean isEqualAt(int leftPosition, int rightPosition)
            throws CancelledException
    {
        // Cancellation is checked on every comparison, so a long diff can stop here with
        // CancelledException.
        checkCancelled();
        boolean result = leftIds[leftPosition] == rightIds[rightPosition];
        return result;
    }

    private int[] copyArray(int[] source)
    {
        int[] copy = new int[source.length];
        System.arraycopy(source, 0, copy, 0, source.length);
        return copy;
    }

    private int maxValue(int[] values)
    {
        int max = 0;
        for (int value : values) {
            max = Math.max(max, value);
        }
        return max;
    }
}

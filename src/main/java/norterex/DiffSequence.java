/*
 * Snapshot of two documents for a line diff: an id for each line on each side, plus the line lists
 * the ids were taken from. createView hands everything to LinearDiffView, which compares lines by
 * id, while getLeftText and getRightText read the lists at the same index, so array index i and
 * list item i must describe the same line.
 */
package norterex;

final class DiffSequence {

    private final int[] leftIds;
    private final int[] rightIds;
    private final DiffItemList leftLines;
    private final DiffItemList rightLines;

    public DiffSequence(
            int[] leftIds, int[] rightIds, DiffItemList leftLines, DiffItemList rightLines)
    {
        this.leftIds = leftIds;
        this.rightIds = rightIds;
        this.leftLines = leftLines;
        this.rightLines = rightLines;
    }

    public DiffView createView(MergeContext context)
    {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Each call builds a new view; LinearDiffView copies the id arrays, so the view does not
        // see later changes to them.
        LinearDiffView view = new LinearDiffView(leftIds, rightIds, leftLines, rightLines, context);
        if (view == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return view;
    }

    public int getLeftSize()
    {
        return leftIds.length;
    }

    public int getRightSize()
    {
        return rightIds.length;
    }

    public String getLeftText(int position)
    {
        String text = leftLines.getText(position);
        if (text == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return text;
    }

    public String getRightText(int position)
    {
        String text = rightLines.getText(position);
        if (text == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return text;
    }

    public DiffItemList getLeftLines()
    {
        return leftLines;
    }

    public DiffItemList getRightLines()
    {
        return rightLines;
    }
}

/*
 * Pairs a document's line ids with the ids of a list of merge entries, so one side is text lines
 * and the other side is entries, and createView hands both id arrays to a BlockView. Sizes come
 * from the id arrays while texts come from the line list and the entry list, so index i of each
 * array must describe item i of its list.
 */
package norterex;

import java.util.List;

final class BlockSequence {

    private final int[] leftIds;
    private final int[] rightIds;
    private final DiffItemList leftLines;
    private final List entries;
    /**
     * Passed to BlockView unchanged; MergeTask fills it with the history count it reads while
     * holding the document locks.
     */
    private final int nodeIndex;

    public BlockSequence(
            int[] leftIds, int[] rightIds, DiffItemList leftLines, List entries, int nodeIndex)
    {
        this.leftIds = leftIds;
        this.rightIds = rightIds;
        this.leftLines = leftLines;
        this.entries = entries;
        this.nodeIndex = nodeIndex;
    }

    public DiffView createView(MergeContext context)
    {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        BlockView view = new BlockView(leftIds, rightIds, nodeIndex, context);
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

    public String getRightText(int index)
    {
        String token = ((MergeEntry) entries.get(index)).getText();
        if (token == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return token;
    }
}

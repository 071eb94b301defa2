package norterex;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Maps each changed block to the line pairs inside it: the left and right lines of the block are
 * paired by position, each pair (a MergeRange of one line per side) marked equal when the
 * comparator finds the two lines equal.
 */
final class BlockMapper {

    private BlockMapper()
    {
    }

    @NotNull
    public static Map mapBlocks(@NotNull List blocks, @NotNull DiffItemList leftLines, @NotNull DiffItemList rightLines, @NotNull ComparatorSource comparatorSource, @NotNull MergeContext context)
            throws CancelledException
    {
        Map result = new LinkedHashMap();
        LineComparator comparator = comparatorSource.createComparator();
        ProgressContext progress = new ProgressContext();
        for (Object each : blocks) {
            MergeRange block = (MergeRange) each;
            int count = Math.min(block.getLeftEnd() - block.getLeftStart(), block.getRightEnd() - block.getRightStart());
            List pairs = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                context.checkCancelled();
                int left = block.getLeftStart() + i;
                int right = block.getRightStart() + i;
                boolean equal;
                try {
                    equal = comparator.isEqual(leftLines.getText(left), rightLines.getText(right), progress);
                } catch (CanceledException e) {
                    throw new CancelledException();
                }
                pairs.add(new MergeRange(left, left + 1, right, right + 1, equal));
            }
            result.put(block, pairs);
        }
        return result;
    }
}

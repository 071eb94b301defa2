package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Refines the changed blocks of a line sequence with the line comparator: inside each block the
 * lines the comparator finds equal are paired up, and only the runs between them stay changed.
 * Blocks joined over conflict lines are kept whole; blocks equal under the options are dropped.
 */
final class RefinedBlockBuilder {

    @NotNull
    private final DiffSequence sequence;
    @NotNull
    private final List blocks;
    @NotNull
    private final Set conflicts;
    @NotNull
    private final LineComparator comparator;
    @NotNull
    private final MergeContext context;

    public RefinedBlockBuilder(@NotNull DiffSequence sequence, @NotNull List blocks, @NotNull Set conflicts, @NotNull LineComparator comparator, @NotNull MergeContext context)
    {
        this.sequence = sequence;
        this.blocks = blocks;
        this.conflicts = conflicts;
        this.comparator = comparator;
        this.context = context;
    }

    /** The refined changed blocks (MergeRange) in order. */
    @NotNull
    public List build()
            throws CancelledException
    {
        List result = new ArrayList();
        final ProgressContext progress = new ProgressContext();
        for (Object each : blocks) {
            context.checkCancelled();
            final MergeRange block = (MergeRange) each;
            if (conflicts.contains(block)) {
                result.add(block);
                continue;
            }
            if (block.isEqual()) {
                continue;
            }
            List hunks = BlockBuilder.diff(block.getLeftEnd() - block.getLeftStart(), block.getRightEnd() - block.getRightStart(), new BlockBuilder.LineMatcher() {
                public boolean isEqual(int left, int right) throws CancelledException {
                    try {
                        return comparator.isEqual(sequence.getLeftText(block.getLeftStart() + left), sequence.getRightText(block.getRightStart() + right), progress);
                    } catch (CanceledException e) {
                        throw new CancelledException();
                    }
                }
            }, context);
            for (Object hunk : hunks) {
                int[] range = (int[]) hunk;
                result.add(new MergeRange(block.getLeftStart() + range[0], block.getLeftStart() + range[1], block.getRightStart() + range[2], block.getRightStart() + range[3], false));
            }
        }
        return result;
    }
}

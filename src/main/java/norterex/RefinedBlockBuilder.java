/*
 * Splits each changed block into finer changed ranges. The block's lines are handed to LcsDiffer
 * through a LineSequences view offset to the block's start, and only the differing runs it reports
 * are shifted back to whole-sequence positions and kept. Blocks in the conflict set pass through
 * unrefined, and equal blocks are dropped.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Refines the changed blocks of a line sequence with the line comparator: inside each block
 * LcsDiffer pairs up the lines the comparator finds equal, and only the runs between them stay
 * changed.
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
        // One progress context serves the diffs of all blocks.
        final ProgressContext progress = new ProgressContext();
        for (Object each : blocks) {
            context.checkCancelled();
            final MergeRange block = (MergeRange) each;
            // Checked before isEqual, so a conflict block is kept even when it is equal.
            if (conflicts.contains(block)) {
                result.add(block);
                continue;
            }
            if (block.isEqual()) {
                continue;
            }
            final int leftStart = block.getLeftStart();
            final int rightStart = block.getRightStart();
            final int leftSize = block.getLeftEnd() - leftStart;
            final int rightSize = block.getRightEnd() - rightStart;
            List changes;
            try {
                // The differ asks for indices that run from zero within the block; adding the
                // start reads the matching line of the full sequence.
                changes = new LcsDiffer(comparator, progress).computeDiff(new LineSequences() {
                    public int leftSize() {
                        return leftSize;
                    }

                    public int rightSize() {
                        return rightSize;
                    }

                    public String leftLine(int index) {
                        return sequence.getLeftText(leftStart + index);
                    }

                    public String rightLine(int index) {
                        return sequence.getRightText(rightStart + index);
                    }
                });
            } catch (CanceledException e) {
                // The differ's cancellation becomes the CancelledException that build declares.
                throw new CancelledException();
            }
            for (Object change : changes) {
                DiffChange diff = (DiffChange) change;
                if (diff.isChange()) {
                    // Offsets are relative to the block: for a block starting at left 10 and right
                    // 20, a change at left 2..4 and right 2..3 becomes the range 12..14 and
                    // 22..23.
                    result.add(new MergeRange(leftStart + diff.getLeftOffset(), leftStart + diff.getLeftEnd(), rightStart + diff.getRightOffset(), rightStart + diff.getRightEnd(), false));
                }
            }
        }
        return result;
    }
}

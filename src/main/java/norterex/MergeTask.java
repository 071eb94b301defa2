/*
 * Computes a three-way merge result for the left, middle and right documents and reports it to a
 * MergeListener. performMerge snapshots each document's lines as id arrays while holding all three
 * document roots locked. It then releases the locks, builds blocks from the snapshots, joins
 * blocks around conflicting lines, and reports twice: first the joined ranges, then refined blocks
 * with their maps. cancel sets a volatile flag that checkCancelled turns into a
 * CancelledException, and the task passes itself as MergeContext to the views and builders it
 * creates.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MergeTask implements Runnable, MergeContext {

    private final ThreeWayMerge merge;
    private final MergeActions progress;
    private final MergeListener listener;
    private final ComparatorSource comparator;
    private final ComparisonOptions options;
    /**
     * Document versions taken under the locks, so they belong to the same snapshot as the line
     * ids.
     */
    private long leftTimestamp;
    private long baseTimestamp;
    private long rightTimestamp;
    /**
     * Volatile so that a cancel from another thread is seen by the merging thread.
     */
    private volatile boolean cancelled;

    public MergeTask(
            ThreeWayMerge merge, MergeActions progress, MergeListener listener,
            ComparatorSource comparator, ComparisonOptions options)
    {
        if (merge == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (progress == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (comparator == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (options == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        this.merge = merge;
        this.progress = progress;
        this.listener = listener;
        this.comparator = comparator;
        this.options = options;
    }

    public void run()
    {
        try {
            // An AbortedException ends the run quietly, and listener calls not yet made are
            // skipped.
            performMerge();
        } catch (AbortedException e) {
            // nothing to do
        }
    }

    public void checkCancelled()
            throws CancelledException
    {
        if (cancelled) {
            throw new CancelledException();
        }
    }

    public long getLeftTimestamp()
    {
        return leftTimestamp;
    }

    public long getBaseTimestamp()
    {
        return baseTimestamp;
    }

    public long getRightTimestamp()
    {
        return rightTimestamp;
    }

    public void cancel()
    {
        cancelled = true;
    }

    private void performMerge()
            throws CancelledException
    {
        DiffSequence leftSequence;
        DiffSequence rightSequence;
        BlockSequence leftEntries;
        BlockSequence rightEntries;

        // Locks are taken in the order left, middle, right; code that locks two of these roots in
        // another order could deadlock with this task.
        synchronized (merge.getLeftDocument().getRoot()) {
            synchronized (merge.getMiddleDocument().getRoot()) {
                synchronized (merge.getRightDocument().getRoot()) {
                    // Read inside the locks so the count matches the snapshot; it becomes the node
                    // index of the entry sequences.
                    int count = merge.getHistory().getCount();
                    progress.begin(merge.getRightDocument().getRoot().getOwner());

                    // leftSequence compares left with right and rightSequence compares middle with
                    // right, so both use the right document as their second side.
                    leftSequence = buildDiffSequence(merge.getLeftDocument(), merge.getRightDocument());
                    rightSequence = buildDiffSequence(merge.getMiddleDocument(), merge.getRightDocument());
                    // Without a merger there are no entry sequences, and the listener gets null
                    // entry blocks.
                    leftEntries = merge.getMerger() != null
                            ? buildEntrySequence(merge.getMerger(), merge.getLeftDocument(), count) : null;
                    rightEntries = merge.getMerger() != null
                            ? buildEntrySequence(merge.getMerger(), merge.getMiddleDocument(), count) : null;

                    leftTimestamp = merge.getLeftDocument().getVersion();
                    baseTimestamp = merge.getMiddleDocument().getVersion();
                    rightTimestamp = merge.getRightDocument().getVersion();
                }
            }
        }

        // Reached only after all three locks are released; the block building below works on the
        // snapshots and does not need the locks.
        progress.end();

        // Filled by mergeRanges with the joined ranges, then passed to RefinedBlockBuilder.
        HashSet leftConflicts = new HashSet();
        List leftMerged = mergeRanges(
                new BlockBuilder(leftSequence, options, this).build(), leftSequence, leftConflicts);

        HashSet rightConflicts = new HashSet();
        List rightMerged = mergeRanges(
                new BlockBuilder(rightSequence, options, this).build(), rightSequence, rightConflicts);

        List leftEntryBlocks = leftEntries != null
                ? new BlockBuilder(leftEntries, options, this).build() : null;
        List rightEntryBlocks = rightEntries != null
                ? new BlockBuilder(rightEntries, options, this).build() : null;

        // First report, made before refinement starts.
        listener.onMerged(leftMerged, rightMerged, leftEntryBlocks, rightEntryBlocks, this);

        // One comparator serves both refinements.
        LineComparator lineComparator = comparator.createComparator();
        List leftMergeRefinedBlocks = new RefinedBlockBuilder(
                leftSequence, leftMerged, leftConflicts, lineComparator, this).build();
        Map leftMergeBlocks = BlockMapper.mapBlocks(leftMergeRefinedBlocks,
                leftSequence.getLeftLines(), leftSequence.getRightLines(), comparator, this);
        List rightMergeRefinedBlocks = new RefinedBlockBuilder(
                rightSequence, rightMerged, rightConflicts, lineComparator, this).build();
        Map rightMergeBlocks = BlockMapper.mapBlocks(rightMergeRefinedBlocks,
                rightSequence.getLeftLines(), rightSequence.getRightLines(), comparator, this);
        listener.onRefinedMerged(
                leftMergeRefinedBlocks, rightMergeRefinedBlocks, leftEntryBlocks, rightEntryBlocks,
                leftMergeBlocks, rightMergeBlocks, this);
    }

    private DiffSequence buildDiffSequence(SwingDocument leftDocument, SwingDocument rightDocument) {
        DiffItemList leftItems = new DiffItemList(leftDocument);
        DiffItemList rightItems = new DiffItemList(rightDocument);
        int[] leftIds = toLineIndexArray(leftItems);
        int[] rightIds = toLineIndexArray(rightItems);
        return new DiffSequence(leftIds, rightIds, leftItems, rightItems);
    }

    /**
     * The left side is the document's lines and the right side is the merger's entries.
     */
    private BlockSequence buildEntrySequence(MergeTarget merger, SwingDocument document, int count) {
        List entries = merger.getEntries();
        DiffItemList items = new DiffItemList(document);
        int[] lineIds = toLineIndexArray(items);
        int[] entryIds = toEntryIndexArray(entries);
        return new BlockSequence(lineIds, entryIds, items, entries, count);
    }

    private static int[] toLineIndexArray(DiffItemList lines) {
        int[] result = new int[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            // Every line item must be a ConflictHunk with a non-negative id, which keeps
            // LinearDiffView's maxLevel above every id.
            int value = ((ConflictHunk) lines.getItem(i)).getLineId();
            Assertions.isTrue(value >= 0);
            result[i] = value;
        }
        return result;
    }

    private static int[] toEntryIndexArray(List entries) {
        int[] result = new int[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            int id = ((MergeEntry) entries.get(i)).getId();
            Assertions.isTrue(id >= 0);
            result[i] = id;
        }
        return result;
    }

    /**
     * Joins all ranges that touch a run of conflicting right-side lines into one range.
     * The joined ranges are also added to {@code outConflicts}.
     */
    private static List mergeRanges(
            List sourceRanges, DiffSequence diffSequence, Set outConflicts)
    {
        // An empty input comes back as the same list object, not a copy, and outConflicts stays
        // empty.
        if (sourceRanges.isEmpty()) {
            return sourceRanges;
        }

        // t walks sourceRanges and u walks the right-side lines; both keep their place between
        // passes, so each pass resumes where the last one stopped.
        int t = 0;
        int u = 0;
        List mergedRanges = new ArrayList();

        for (;;) {
            int firstConflict = -1;

            // Example: if right lines 3 to 5 are conflicts, this scan stops at 3. With right spans
            // [0,1] [2,3] [5,6] [8,9], the first pass keeps [0,1] unchanged and joins [2,3] and
            // [5,6] into right span [2,6].
            // Stays -1 when no conflict line is left.
            while (u < diffSequence.getRightSize()) {
                if (((ConflictHunk) diffSequence.getRightLines().getItem(u)).isConflict()) {
                    firstConflict = u;
                    break;
                }
                ++u;
            }

            // Ranges that end before the first conflict line are kept as they are; when no
            // conflict is left, every remaining range is kept.
            while (t < sourceRanges.size() && (firstConflict == -1 || ((MergeRange) sourceRanges.get(t)).getRightEnd() < firstConflict)) {
                mergedRanges.add(sourceRanges.get(t));
                t++;
            }

            if (firstConflict == -1 || t == sourceRanges.size()) {
                return mergedRanges;
            }

            int lastConflict = firstConflict;
            // Extends the run to its last conflict line; u ends just past it, so the next pass
            // looks for a new run.
            while (u < diffSequence.getRightSize() && ((ConflictHunk) diffSequence.getRightLines().getItem(u)).isConflict()) {
                lastConflict = u++;
            }

            int prevIndex = t;
            MergeRange currentRange = (MergeRange) sourceRanges.get(prevIndex);
            int startLeft = currentRange.getLeftStart();
            int startRight = currentRange.getRightStart();

            // Skips every range that starts inside or before the conflict run; in the example
            // above t stops at [8,9], index 3.
            while (t < sourceRanges.size() && ((MergeRange) sourceRanges.get(t)).getRightStart() <= lastConflict) {
                t++;
            }

            // The last skipped range closes the joined range: with t at 3 this is index 2, [5,6],
            // giving right end 6; if no range was skipped, the range at t is used alone.
            int nextIndex = t > prevIndex ? t - 1 : t;
            MergeRange endRange = (MergeRange) sourceRanges.get(nextIndex);
            int endLeft = endRange.getLeftEnd();
            int endRight = endRange.getRightEnd();

            MergeRange mergedRange = new MergeRange(startLeft, endLeft, startRight, endRight, false);
            mergedRanges.add(mergedRange);
            // The same object goes into both the result and outConflicts.
            outConflicts.add(mergedRange);
            // Resumes after the closing range; in the example the next pass finds no conflict line
            // and copies [8,9].
            t = nextIndex + 1;
        }
    }
}

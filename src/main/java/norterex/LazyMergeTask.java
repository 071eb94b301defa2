/*
 * Stores the latest comparison results and applies them as highlights to the three documents'
 * views when the timer fires. update records the lists, maps and document versions and asks the
 * timer to run; execute then checks that no document version has changed since, applies the
 * results through a HighlightApplier and runs the callback. Each update overwrites the previous
 * values, so an execute only ever sees the most recent update.
 */
package norterex;

import java.util.List;
import java.util.Map;

final class LazyMergeTask extends CoalescingTimer
{

    private final ThreeWayMerge merge;

    private final FlagSource flagSource;
    /**
     * Set by update and read by execute; null until the first update.
     */
    private List leftItems;
    private List mergeItems;
    private List rightItems;
    private List resultItems;
    private Map leftMap;
    private Map rightMap;

    private final Runnable callback;
    private long leftTimestamp;
    private long baseTimestamp;
    private long rightTimestamp;

    public LazyMergeTask(ThreeWayMerge paramThreeWayMerge, FlagSource paramFlagSource, Runnable paramRunnable)
    {
        super(200, true);
        if (paramThreeWayMerge == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (paramFlagSource == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (paramRunnable == null)
        {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.merge = paramThreeWayMerge;
        this.flagSource = paramFlagSource;
        this.callback = paramRunnable;
    }

    @Override
    protected void execute()
    {
        // Stale results are dropped without running the callback.
        if (!timestampsMatch())
        {
            return;
        }
        // HighlightApplier takes the two maps between the merge items and the right items, an
        // order that differs from update's parameters.
        new HighlightApplier(this.merge.getLeftDocument(), this.merge.getLeftView(), this.merge.getMiddleDocument(), this.merge.getMiddleView(), this.merge.getRightDocument(), this.merge.getRightView(), this.flagSource).apply(this.leftItems, this.mergeItems, this.leftMap, this.rightMap, this.rightItems, this.resultItems);

        this.callback.run();
    }

    public void update(List paramList1, List paramList2, List paramList3, List paramList4, Map paramMap1, Map paramMap2, long paramLong1, long paramLong2, long paramLong3)
    {
        this.leftTimestamp = paramLong1;
        this.baseTimestamp = paramLong2;
        this.rightTimestamp = paramLong3;
        this.leftItems = paramList1;
        this.mergeItems = paramList2;
        this.rightItems = paramList3;
        this.resultItems = paramList4;
        this.leftMap = paramMap1;
        this.rightMap = paramMap2;
        // A null left map, as MergeRefreshTask and ResultUpdater pass, goes through request();
        // results carrying maps go through requestNow().
        if (paramMap1 == null)
        {
            request();
        }
        else
        {
            requestNow();
        }
    }

    // Results are only applied while all three documents are unchanged since the request
    private boolean timestampsMatch()
    {
        boolean bool1 = this.merge.getLeftDocument().getVersion() == this.leftTimestamp;
        boolean bool2 = this.merge.getMiddleDocument().getVersion() == this.baseTimestamp;
        boolean bool3 = this.merge.getRightDocument().getVersion() == this.rightTimestamp;
        return (bool1) && (bool2) && (bool3);
    }
}

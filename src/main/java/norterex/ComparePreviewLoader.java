/*
 * Runs the comparisons behind a three-way merge view and filters their results. Edits to any of
 * the three documents restart a single-shot timer, so a burst of typing ends in one start() call.
 * start() cancels the task it replaces, records the new one in current and hands it to the
 * executor. The task reports back through onMerged or onRefinedMerged, and only the task still
 * held in current gets its results passed to an updater on the event thread.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the highlights of a three-way merge view up to date: whenever one of the three documents
 * changes (and once at the start) a MergeTask compares them on the background queue, and its
 * results are handed to the worker, which applies them on the event thread while the documents
 * are still unchanged.
 */
final class ComparePreviewLoader implements MergeListener {

    /**
     * Milliseconds without a document edit before a new comparison starts.
     */
    private static final int DELAY = 300;

    @NotNull
    final ThreeWayMerge host;
    @NotNull
    final LazyMergeTask worker;
    @NotNull
    private final MergeActions actions;
    @NotNull
    private final CompareSettings settings;
    @NotNull
    private final Attributes executor;
    @NotNull
    private final Timer timer;
    /**
     * The task whose results are still wanted, or null when there is none. It is volatile so that
     * a callback running on another thread sees the latest task.
     */
    private volatile MergeTask current;

    public ComparePreviewLoader(@NotNull ThreeWayMerge merge, @NotNull MergeActions actions, @NotNull CompareSettings settings, @NotNull ResetAndRunTask callback, @NotNull Attributes executor)
    {
        this.host = merge;
        this.actions = actions;
        this.settings = settings;
        this.executor = executor;
        this.worker = new LazyMergeTask(merge, settings, callback);
        this.timer = new Timer(DELAY, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                start();
            }
        });
        // With repeats off, each insert or remove restarts the countdown. Five keystrokes 100 ms
        // apart therefore give one comparison, 300 ms after the last keystroke.
        timer.setRepeats(false);
        DocumentListener listener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                timer.restart();
            }

            public void removeUpdate(DocumentEvent e) {
                timer.restart();
            }

            // Attribute changes leave the text as it is, so they start no new comparison.
            public void changedUpdate(DocumentEvent e) {
            }
        };
        merge.getLeftDocument().addDocumentListener(listener);
        merge.getMiddleDocument().addDocumentListener(listener);
        merge.getRightDocument().addDocumentListener(listener);
        // The first comparison runs at once, without waiting for an edit.
        start();
    }

    /** Compares the documents now, cancelling a comparison still running. */
    public void start()
    {
        // Stopping the timer keeps a pending countdown from starting the same comparison a second
        // time.
        timer.stop();
        MergeTask previous = current;
        if (previous != null) {
            previous.cancel();
        }
        // With the flag off, no task runs. Clearing current makes late results of the cancelled
        // task get dropped, and the view gets a refresh task instead.
        if (!settings.isFlagged()) {
            current = null;
            EdtRunner.runOnEdt(new MergeRefreshTask(this));
            return;
        }
        final ComparisonOptions options = settings.getCompareSettings().getComparisonOptions();
        ComparatorSource comparator = new ComparatorSource() {
            public LineComparator createComparator() {
                return new LineComparator() {
                    public boolean isEqual(String first, String second, ProgressContext context) throws CanceledException {
                        // Checking for cancellation on each line pair lets a replaced task stop
                        // partway.
                        context.checkCanceled();
                        return options.equalsNormalized(first, second);
                    }
                };
            }
        };
        MergeTask task = new MergeTask(host, actions, this, comparator, options);
        // Set before submitting, so the task's own callbacks already match current.
        current = task;
        executor.execute(task);
    }

    /** Stops the running comparison and the pending highlight update. */
    public void cancel()
    {
        timer.stop();
        MergeTask task = current;
        current = null;
        if (task != null) {
            task.cancel();
        }
        worker.cancel();
    }

    public void onMerged(List leftBlocks, List rightBlocks, List leftEntries, List rightEntries, MergeTask task)
    {
        // Results of a cancelled or replaced task are dropped here.
        if (task != current) {
            return;
        }
        EdtRunner.runOnEdt(new ResultUpdater(this, leftBlocks, rightBlocks, leftEntries, rightEntries, task));
    }

    public void onRefinedMerged(List leftBlocks, List rightBlocks, List leftEntries, List rightEntries, Map leftIndex, Map rightIndex, MergeTask task)
    {
        if (task != current) {
            return;
        }
        EdtRunner.runOnEdt(new DiffUpdater(this, leftBlocks, rightBlocks, leftEntries, rightEntries, leftIndex, rightIndex, task));
    }
}

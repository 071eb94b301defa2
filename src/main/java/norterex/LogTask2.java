/*
 * One pass of the commit walk, run by the scheduler. A task first flags its predecessor as
 * cancelled and signals the predecessor's gate, then enters its own gate and returns early if it
 * was cancelled meanwhile. It then opens repository parameters and runs the merge executor from
 * the sorted frontier of the shared RootState, with row and completion callbacks bound to this
 * task. The activity counter is held for the entire run, so the controller reports loading until
 * each started task has finished.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

final class LogTask2
        implements Runnable
{
    public LogTask2(PathResolver2 repoRef, RootState state, LogTask2 previous, CommitGraphModel model, RowLoader pendingLog, ActivityCounter loadCounter, RepoSource connector, DialogOwner options)
    {
        this.pendingLog = pendingLog;
        this.previous = previous;
        this.model = model;
        activity = loadCounter;
        this.connector = connector;
        this.options = options;
        this.repoRef = repoRef;
        this.state = state;
        gate = new LoadGate(true);
    }

    public void run()
    {
        activity.acquire();
        try
        {
            // Cancel the previous task before waiting for our turn.
            if (previous != null)
            {
                // Setting the flag under the predecessor's gate monitor pairs with cancel(), which
                // takes the same lock.
                synchronized (previous.gate)
                {
                    previous.cancelled = true;
                    previous.gate.signal();
                }
            }
            synchronized (gate)
            {
                gate.enter();
                // Returns before the repository is opened; the outer finally still releases the
                // activity counter.
                if (cancelled)
                    return;
            }
            try
            {
                CommandParams params = connector.open(repoRef);
                try
                {
                    MergeExecutor executor = params.getMergeExecutor();
                    try
                    {
                        // makes the NorteRexException handler below legal for the compiler
                        if (false)
                            throw (NorteRexException) null;
                        // The frontier arrives as a sorted copy, so later frontier changes do not
                        // alter the list the executor received.
                        List frontier = state.getFrontier();
                        log.debug((new StringBuilder()).append("Starting log for ").append(frontier).toString());
                        executor.merge(model.getGitRepo(), frontier, new ArrayList(), null, null, null, null, true, model.isShowAll(), new RowCallback(this), new CompletionCallback(this));
                        // The complete flag set by startTask is read back after the merge; if
                        // still true the walk is recorded as done, and the flag is then cleared so
                        // checkComplete may start another pass.
                        boolean done = state.isComplete();
                        if (done)
                            log.debug("Log finished.");
                        // Once set, done stays true here.
                        state.setDone(state.isDone() || done);
                        state.setComplete(false);
                    } catch (NorteRexException e)
                    {
                        log.debug("Aborted", e);
                    } catch (DetailedException e)
                    {
                        state.setDone(true);
                        log.error(e.getMessage(), e);
                        GitErrorReporter.reportGitError(e, false, options);
                    }
                } finally
                {
                    params.close();
                }
            } finally
            {
                gate.leave();
            }
        } finally
        {
            activity.release();
        }
    }

    public void cancel()
    {
        synchronized (gate)
        {
            cancelled = true;
        }
    }

    static final Logger2 log = LoggerFactory.getLogger("norterex.log.graph.content");
    final RowLoader pendingLog;
    private final LogTask2 previous;
    final CommitGraphModel model;
    private final ActivityCounter activity;
    private final RepoSource connector;
    private final DialogOwner options;
    private final PathResolver2 repoRef;
    final RootState state;
    final LoadGate gate;
    /**
     * volatile so the flag is visible to threads reading it without the gate lock.
     */
    volatile boolean cancelled;
}

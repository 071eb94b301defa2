/*
 * Coordinates loading of the commit graph: requested roots are resolved to commit ids, kept in a
 * RootState, and walked by LogTask2 runs handed to the scheduler. updateRoots, which must run on
 * the event dispatch thread, and loadLog, which reloads the model and ends by queuing a
 * LoadCompletionTask, both build a fresh RowLoader in pendingLog before a task starts. Each new
 * task receives the previous task, and a running task cancels that predecessor first. Change
 * events from the listener made by createChangeListener call checkComplete, which schedules
 * another pass while the walk is unfinished.
 */
package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;

public final class GraphController
{
    private final CommitGraphModel model;
    private final RootSource rootSource;
    private final BranchSource branchSource;
    private final Attributes scheduler;
    private final RepoSource connector;
    private final PathResolver2 repoRef;
    private final DialogOwner options;
    private final ActivityCounter loadCounter;
    private final ListenerList listeners;
    /**
     * Captured by each RowLoader when it is built, so setCallback only affects loaders created
     * afterwards.
     */
    private ListTable callback;
    /**
     * Most recently scheduled task; handed to the next task as its predecessor and flagged by
     * cancel().
     */
    private LogTask2 currentTask;
    /**
     * Roots of the current walk; null until the first update or load, and reset to null by a
     * REINITIALIZE_FULL load.
     */
    private RootState rootsState;
    /**
     * Loader for the rows of the current pass; package-visible because LoadCompletionTask
     * processes it directly.
     */
    RowLoader pendingLog;

    public GraphController(@NotNull CommitGraphModel model, @NotNull RootSource rootSource,
                           @NotNull BranchSource branchSource, @NotNull Attributes scheduler,
                           @NotNull RepoSource connector, @NotNull PathResolver2 repoRef,
                           @NotNull ActivityListener activityListener, @NotNull DialogOwner options)
    {
        super();
        this.listeners = new ListenerList();
        this.model = model;
        this.rootSource = rootSource;
        this.branchSource = branchSource;
        this.scheduler = scheduler;
        this.connector = connector;
        this.repoRef = repoRef;
        this.options = options;
        loadCounter = new ActivityCounter(activityListener);
    }

    public CommitGraphModel getModel()
    {
        CommitGraphModel model = this.model;
        if (model == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return model;
    }

    public void setCallback(@NotNull ListTable callback)
    {
        this.callback = callback;
    }

    public ChangeListener createChangeListener()
    {
        return new StateChangeHandler(this);
    }

    public synchronized void updateRoots(Collection roots)
    {
        // Callers must be on the event dispatch thread, which startTask below also requires.
        EdtRunner.checkEdt();
        // Copied into a mutable set because resolveRoots may return the immutable empty set and
        // HEAD and ref commits are added next.
        Set newRoots = new HashSet(resolveRoots(roots, model));
        collectRefs(newRoots, model);
        if (rootsState != null)
        {
            // Processes what the previous loader collected, if there is one, before the state is
            // replaced.
            if (pendingLog != null)
                pendingLog.process();
            // If every requested root is already part of the walk nothing new is started;
            // otherwise the old roots are merged in so the new state covers both.
            if (rootsState.getRoots().containsAll(newRoots))
                return;
            newRoots.addAll(rootsState.getRoots());
        }
        rootsState = new RootState(newRoots);
        // The loader starts with no known commit ids, unlike the one built in loadLog, which
        // receives the ids already in the model.
        pendingLog = new RowLoader(callback, rootSource, branchSource, model, listeners, Collections.emptySet());
        startTask();
    }

    public boolean isLoading()
    {
        return loadCounter.isActive();
    }

    public void loadLog(CommandParams params, List resolvedRoots, LoadMode mode, boolean loadedAll)
            throws DetailedException
    {
        if (mode == null)
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        // E.g. NORMAL with an empty resolvedRoots skips both model.reload and model.updateCommits;
        // any other mode, or any resolved root, reloads.
        boolean reloadModel = !resolvedRoots.isEmpty() || mode != LoadMode.NORMAL;
        if (reloadModel)
            model.reload(loadedAll || model.isReflogIncluded() && mode != LoadMode.REINITIALIZE_FULL, params);
        Set allIds = new HashSet();
        Set resolved = new HashSet();
        synchronized (this)
        {
            // Forgetting the old state sends control into the branch below that rebuilds roots
            // from branches, HEAD and refs.
            if (mode == LoadMode.REINITIALIZE_FULL)
                rootsState = null;
            allIds.addAll(resolveRoots((Collection) branchSource.collectBranches(model), model));
            // A fresh state gets HEAD and ref commits; an existing state is kept and its roots and
            // resolved ids are merged with the caller's resolvedRoots for the model update.
            if (rootsState == null)
            {
                collectRefs(allIds, model);
                rootsState = new RootState(allIds);
            } else
            {
                allIds.addAll(rootsState.getRoots());
                resolved.addAll(rootsState.getResolved());
                resolved.addAll(resolvedRoots);
            }
        }
        // Both model calls run outside the synchronized block; only the reading and replacing of
        // rootsState is guarded.
        if (reloadModel)
            model.updateCommits(branchSource.getBranchNames(), allIds, resolved, params);
        Set oldIds = new HashSet();
        CommitInfo info;
        // Collects the id of every commit now in the model and hands them to the new loader as its
        // known set.
        for (Iterator i = model.getCommits().iterator(); i.hasNext(); oldIds.add(info.getCommitId()))
            info = (CommitInfo) i.next();

        pendingLog = new RowLoader(callback, rootSource, branchSource, model, listeners, oldIds);
        // The remaining work is queued through EdtRunner: LoadCompletionTask processes the loader
        // and starts a task once it is ready.
        EdtRunner.runLater(new LoadCompletionTask(this));
    }

    public void addListener(ValueCallback listener)
    {
        listeners.add(listener);
    }

    public void cancel()
    {
        // Only sets the flag of the latest task; LogTask2.run checks it once, right after entering
        // its gate.
        if (currentTask != null)
            currentTask.cancel();
    }

    final void checkComplete()
    {
        EdtRunner.checkEdt();
        // pendingLog is set whenever rootsState is, so without roots there must be no loader
        // either.
        if (rootsState == null)
        {
            Assertions.check(pendingLog == null);
            return;
        }
        Assertions.check(pendingLog);
        // Another pass starts only when the loader is ready, the walk is not done, and the
        // complete flag is clear; startTask sets that flag and a finished LogTask2 run clears it.
        if (!pendingLog.isReady())
            return;
        if (rootsState.isDone())
            return;
        if (rootsState.isComplete())
            return;
        startTask();
    }

    final void startTask()
    {
        EdtRunner.checkEdt();
        // Marks a pass as in progress so checkComplete does not schedule a second one before this
        // task clears the flag.
        rootsState.setComplete(true);
        // The old task is handed over so the new one flags it as cancelled and signals its gate
        // before entering its own.
        currentTask = new LogTask2(repoRef, rootsState, currentTask, model, pendingLog, loadCounter, connector, options);
        scheduler.schedule(currentTask);
    }

    private static Set resolveRoots(Collection roots, CommitGraphModel model)
    {
        if (roots == null)
        {
            Set set = Collections.emptySet();
            if (set == null)
                throw new IllegalStateException("@NotNull method must not return null");
            return set;
        }
        // Resolution runs as a model query with RootResolver, which replaces nodes without an id
        // by the ids found beneath them.
        Set set = (Set) model.query(new RootResolver(roots));
        if (set == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return set;
    }

    // Adds HEAD and, unless the repository is empty, the commits of all refs.
    private static void collectRefs(Set ids, CommitGraphModel model)
    {
        if (model.getHead() != null)
            ids.add(model.getHead());
        if (!model.getGitRepo().isEmpty())
        {
            Ref2 ref;
            for (Iterator i = model.getRefs().iterator(); i.hasNext(); ids.add(ref.getCommitId()))
                ref = (Ref2) i.next();

        }
    }
}

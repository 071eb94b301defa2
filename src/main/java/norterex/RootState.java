/*
 * Shared walk state for one set of roots: the frontier of commit ids still to visit, the visited
 * ids, the resolved ids, and a map from each parent id to the commits that listed it. LogTask2
 * reads the sorted frontier to start a pass, and markResolved advances the walk one commit at a
 * time. The complete and done flags, set by GraphController and LogTask2, record whether a pass is
 * in progress and whether the walk has finished.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class RootState
{
    public RootState(Set roots)
    {
        super();
        this.roots = new HashSet(roots);
        visited = new HashSet();
        // The frontier starts as the roots themselves.
        frontier = new HashSet(roots);
        dependencies = Results.create();
        resolved = new HashSet();
    }

    public synchronized boolean isComplete()
    {
        return complete;
    }

    public synchronized void setComplete(boolean complete)
    {
        this.complete = complete;
    }

    public synchronized boolean isDone()
    {
        return done;
    }

    public synchronized void setDone(boolean done)
    {
        this.done = done;
    }

    public Set getRoots()
    {
        return Collections.unmodifiableSet(roots);
    }

    public synchronized List getFrontier()
    {
        List list = new ArrayList(frontier);
        // Sorting relies on CommitId2 being Comparable.
        Collections.sort(list);
        return list;
    }

    public Set getResolved()
    {
        return Collections.unmodifiableSet(resolved);
    }

    public synchronized void removeFrontier(CommitInfo2 commit)
    {
        CommitId2 id = commit.getCommitId();
        frontier.remove(id);
    }

    // Moves the commit from the frontier to the visited set, queues its unvisited parents
    // and drops the commits that depended on it from the resolved set.
    public synchronized void markResolved(CommitInfo2 commit)
    {
        CommitId2 id = commit.getCommitId();
        resolved.add(id);
        List parents = commit.getNotes();
        frontier.remove(id);
        visited.add(id);
        CommitId2 parent;
        for (Iterator i = parents.iterator(); i.hasNext(); )
        {
            parent = (CommitId2) i.next();
            if (!visited.contains(parent))
                frontier.add(parent);
        }

        // Records this commit under each of its parents.
        for (Iterator i = parents.iterator(); i.hasNext(); dependencies.add(parent, id))
            parent = (CommitId2) i.next();

        // E.g. child C resolved first with parent P leaves resolved {C} and P mapped to C;
        // resolving P then removes C, leaving resolved {P}.
        for (Iterator i = dependencies.get(id).iterator(); i.hasNext(); )
        {
            CommitId2 pending = (CommitId2) i.next();
            dependencies.remove(pending);
            resolved.remove(pending);
        }

    }

    private final Set roots;
    private final Set visited;
    private final Set frontier;
    private final Results dependencies;
    private final Set resolved;
    private boolean complete;
    private boolean done;
}

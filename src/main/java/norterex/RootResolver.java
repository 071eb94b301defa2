/*
 * Model query that turns the given nodes into a set of commit ids, descending through child nodes
 * for entries that carry no id of their own.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class RootResolver implements NodeProvider
{
    final Collection roots;

    RootResolver(Collection roots)
    {
        this.roots = roots;
    }

    // Walks down from the given nodes until each path reaches a node with a commit id.
    public Set provide(@NotNull NodeLinks commitNodes, @NotNull CommitRowList rows)
    {
        Set visited = new HashSet();
        // Breadth-first from the given nodes in collection order; a node with an id stops descent
        // there, e.g. a node without an id whose two children both have ids contributes those two
        // ids, and the set merges duplicates.
        List queue = new ArrayList(roots);
        while (queue.size() > 0)
        {
            CommitInfo info = (CommitInfo) queue.remove(0);
            CommitId2 ref = info.getCommitId();
            if (ref != null)
                visited.add(ref);
            else
                queue.addAll(commitNodes.childrenOf(info));
        }

        if (visited == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return visited;
    }
}

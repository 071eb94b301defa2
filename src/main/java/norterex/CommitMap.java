/*
 * Holds commit nodes in a HashMap keyed by each node's commit id, so putting a node whose id
 * already exists replaces the old node. getCommits and copy return fresh collections that do not
 * change when the map changes later.
 */
package norterex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class CommitMap extends CommitMapBase {

    private final Map commits;

    public CommitMap() {
        this.commits = new HashMap();
    }

    public Set getCommits() {
        return new HashSet(this.commits.values());
    }

    public void put(CommitInfo commit) {
        this.commits.put(commit.getCommitId(), commit);
    }

    public void clear() {
        this.commits.clear();
    }

    public Map copy() {
        return new HashMap(this.commits);
    }

    public CommitInfo get(CommitId2 id) {
        return (CommitInfo) this.commits.get(id);
    }

    public int size() {
        return this.commits.size();
    }
}

/*
 * Indexes the refs of the commit graph by commit id and answers which refs belong to the commits
 * that a given commit relates to. The cache, the tracked commit ids and the reachability filter
 * are rebuilt together from the GraphController's model at construction and on every
 * IndexChangeListener notification. findFilesFor gathers the refs of each tracked id for which the
 * filter reports reachability to the given commit.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class FileIndexCache {
    private final Results cache = Results.create();
    private final Set trackedRepos = new HashSet();
    private CommitReachability filter;

    public FileIndexCache(GraphController state) {
        // The first build happens before the listener is added, so filter is set before any query.
        this.updateFromState(state.getModel());
        state.addListener(new IndexChangeListener(this, state));
    }

    public List findFilesFor(CommitInfo commitInfo) {
        List _files = new ArrayList();
        for (CommitId2 _repo : (Set<CommitId2>) this.trackedRepos) {
            // For tracked ids t1 and t2 where only t1 passes isReachable, only the refs cached
            // under t1 are collected.
            if (!this.filter.isReachable(_repo, commitInfo.getCommitId())) continue;
            _files.addAll(this.cache.get(_repo));
        }
        return _files;
    }

    void updateFromState(CommitGraphModel state) {
        // Rebuild order matters: trackedRepos is derived from the cache, and the filter from
        // trackedRepos.
        this.cache.clear();
        for (Ref2 _ref : (Set<Ref2>) state.getRefs()) {
            this.cache.put(_ref.getCommitId(), _ref.getRef());
        }
        this.trackedRepos.clear();
        for (CommitInfo _row : (Set<CommitInfo>) state.getCommits()) {
            CommitId2 _refs = _row.getCommitId();
            // Commits with a null id, or with no refs in the fresh cache, are not tracked: a
            // commit holding two refs is tracked, one holding none is not.
            if (_refs == null || this.cache.get(_refs).size() <= 0) continue;
            this.trackedRepos.add(_refs);
        }
        this.filter = CommitReachability.create(this.trackedRepos, state);
    }
}

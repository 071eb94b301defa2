/*
 * A filter that stores each offered commit in a ResultHolder and returns false, so the caller gets
 * a single commit.
 */
package norterex;

class RefCommitCollector implements Filter {

    final CommitGraphModel model;
    final ResultHolder collector;

    RefCommitCollector(CommitGraphModel model, ResultHolder collector) {
        this.model = model;
        this.collector = collector;
    }

    public boolean accept(CommitInfo2 commit) {
        this.collector.set(commit);
        return false;
    }
}

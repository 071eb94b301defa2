/*
 * Keeps one commit graph model and reuses it for the same repository file. A new model is built
 * when none exists, when force is set, or when the repository file differs. It is also rebuilt
 * when the cached model holds more commits than the limit read from settings (10000 by default).
 */
package norterex;

public final class LogGraphCache {
	private static final int maxCacheSize = Settings.getInt("norterex.logchooser.cache", new Integer(10000));
	private CommitGraphModel cachedGraph;

	public LogGraphCache() {
	}

	public CommitGraphModel getGraph(RepoEntry2 repo, boolean force) {
		// With the default limit, a cached graph of 10001 commits is rebuilt on the next call even
		// for the same file.
		if (this.cachedGraph == null || force || !this.cachedGraph.getRepo().getFile().equals(repo.getFile()) || this.cachedGraph.getCommitCount() > maxCacheSize) {
			this.cachedGraph = new CommitGraphModel(repo, new GraphListener(), false);
		}

		return this.cachedGraph;
	}

	public CommitGraphModel loadModel(RepoEntry2 repo, boolean force) {
		return getGraph(repo, force);
	}

	public void clearGraph() {
		// The next getGraph call builds a fresh model.
		this.cachedGraph = null;
	}
}

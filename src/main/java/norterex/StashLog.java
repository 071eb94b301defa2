/*
 * Loads a repository's stashes and indexes them for the log. For each stash, load runs a log walk
 * limited to three commits. It keeps the stash commit and its index commit (the second parent). It
 * records the stash under the stash commit id and as a child of the first parent. When stashes are
 * turned off, by the norterex.log.show-stashes setting or by the file selection, one shared empty
 * instance is returned instead.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class StashLog implements StashLookup {
	/**
	 * Read once when the class loads, defaulting to true.
	 */
	private static final boolean showStashes = Settings2.getBoolean("norterex.log.show-stashes", true);
	private static final StashLog EMPTY = new StashLog(new ArrayList(), Results.create(), Collections.emptyMap());
	private static final Logger2 logger = LoggerFactory.getLogger("norterex.log.stash");
	private final List stashes;
	private final Results stashParents;
	private final Map stashByCommit;

	public static StashLog load(@NotNull GitRepository repository, @NotNull MergeExecutor gitActions, @NotNull FilePath fileSelection) throws DetailedException {
		if (repository == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (gitActions == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (fileSelection == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else {
			if (!showStashes) {
				StashLog empty = EMPTY;
				if (empty != null) {
					return empty;
				}
			} else if (!fileSelection.isShowStashes()) {
				StashLog empty = EMPTY;
				if (empty != null) {
					return empty;
				}
			} else {
				ArrayList list = new ArrayList();
				HashMap map = new HashMap();
				Results stashParents = Results.create();
				List<RefTarget> targets = StashManager.listStashes(repository);
				Iterator<RefTarget> iterator = targets.iterator();

				while (iterator.hasNext()) {
					RefTarget stash = (RefTarget) iterator.next();
					// A stash walk is expected to give three commits: the stash commit, its index
					// commit and the commit it was made on.
					LimitedCommitCollector collector = new LimitedCommitCollector(3, Collections.emptyList());
					CommitId2 commitId = stash.getTarget().getCommitId();
					// Walks from the stash commit alone, newest commit time first, into the
					// collector.
					gitActions.merge(fileSelection, Collections.singletonList(commitId), Collections.emptyList(),
							EnumSet.of(SortOrder.COMMIT_TIME_DESCENDING), null, null, null, true, false, collector,
							null);
					List commits = collector.getCollected();
					// A stash whose walk doesn't give exactly three commits is logged and left
					// out, as are the cases below.
					if (commits.size() != 3) {
						logger.warn("Not all stash log entries for " + stash + " not found.");
					} else {
						CommitInfo2 entry = findEntry(commits, commitId);
						if (entry == null) {
							logger.warn("Working tree stash log entry for " + stash + " not found.");
						} else {
							List parents = entry.getParents();
							// The stash commit must have two parents: first the commit it was made
							// on, then the index commit.
							if (parents.size() != 2) {
								logger
										.warn("Working tree stash log entry for " + stash + " has " + parents.size()
												+ " parents.");
							} else {
								CommitInfo2 entry2 = findEntry(commits, (CommitId2) parents.get(1));
								if (entry2 == null) {
									logger.warn("Index stash log entry for " + stash + " not found.");
								} else {
									// The stash commit and its index commit become log entries, in
									// that order.
									list.add(entry);
									list.add(entry2);
									map.put(commitId, stash);
									// Keyed by the first parent, so getChildren answers which
									// stashes were made on a commit, as CommitRowList asks.
									stashParents.add((CommitId2) parents.get(0), commitId);
								}
							}
						}
					}
				}

				StashLog result = new StashLog(list, stashParents, map);
				if (result != null) {
					return result;
				}
			}

			throw new IllegalStateException("@NotNull method must not return null");
		}
	}

	private StashLog(List list, Results stashParents, Map map) {
		this.stashes = list;
		this.stashParents = stashParents;
		this.stashByCommit = map;
	}

	@NotNull
	public Set getStashCommits() {
		// This is the map's key view, not a copy.
		return this.stashByCommit.keySet();
	}

	@Override
	@Nullable
	public RefTarget getStash(CommitId2 commitId) {
		return (RefTarget) this.stashByCommit.get(commitId);
	}

	public List getEntries() {
		return this.stashes;
	}

	@NotNull
	public Set getChildren(CommitId2 commitId) {
		// Declared non-null; callers test the result with isEmpty.
		return this.stashParents.get(commitId);
	}

	@Nullable
	private static CommitInfo2 findEntry(@NotNull List entries, @NotNull CommitId2 commitId) {
		if (entries == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			Iterator iterator = entries.iterator();

			CommitInfo2 entry;
			do {
				if (!iterator.hasNext()) {
					return null;
				}

				entry = (CommitInfo2) iterator.next();
			} while (!entry.getCommitId().equals(commitId));

			return entry;
		}
	}
}

/*
 * Answers whether a commit can be reached from a given start commit. It uses one bit set per start
 * commit, indexed by node index, which ReachabilityFactory builds when create hands it to the
 * graph model's query. isReachable looks up the target's node index in the start commit's bit set.
 * findMaxIndex walks every node reachable from the start nodes so the factory can size its arrays.
 */
package norterex;

import static norterex.Assertions.assertNotNull;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class CommitReachability
{
	@NotNull static final Logger2 log = LoggerFactory.getLogger("norterex.log");

	@NotNull
	public static CommitReachability create(@NotNull final Set commitIds, @NotNull final CommitGraphModel graphModel)
	{
		return (CommitReachability)graphModel.query(new ReachabilityFactory(commitIds));
	}

	@NotNull private final Map reachableSets;
	@NotNull private final CommitRowList nodeLookup;

	CommitReachability(@NotNull final Map reachableSets, @NotNull final CommitRowList nodeLookup)
	{
		// commit-id to reachability-set
		this.reachableSets = reachableSets;
		this.nodeLookup = nodeLookup;
	}

	/**
	 * A commit with no row in nodeLookup is never reachable. The start must be one of the ids
	 * given to create, or the map lookup returns null and the assertion fails.
	 */
	public boolean isReachable(@NotNull final CommitId2 start, final CommitId2 commitId)
	{
		final CommitInfo node = nodeLookup.getItem(commitId);
		if (node == null)
			return false;
		final BitSet bitSet = (BitSet)reachableSets.get(start);
		assertNotNull(bitSet);
		return bitSet.get(node.getIndex());
	}

	/**
	 * Breadth-first walk from the given commits along graph.neighbors that returns the highest
	 * node index seen, or -1 when commits is empty. The visited set keeps nodes reached by several
	 * paths from being expanded twice.
	 */
	static int findMaxIndex(final Collection commits, final NodeLinks graph)
	{
		int result = -1;

		final List queue = new ArrayList(commits);
		final Set visited = new HashSet();
		while (!queue.isEmpty())
		{
			final CommitInfo node = (CommitInfo)queue.remove(0);
			if (visited.contains(node))
				continue;
			visited.add(node);

			queue.addAll(graph.neighbors(node));

			result = Math.max(result, node.getIndex());
		}
		return result;
	}

}

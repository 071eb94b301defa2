/*
 * Builds the map of bit sets that CommitReachability reads, as a query run by the commit graph
 * model. Each start commit gets a set in which bit i means the node with index i is reachable from
 * it; ids without a node get an empty set. The single pass over indices spreads bits from each
 * node to its neighbors. It gives complete results only when every neighbor has a higher index
 * than its node. findMaxIndex sizes the index array to cover every node reachable from the start
 * nodes.
 */
package norterex;

import static norterex.Assertions.assertNotNull;

import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Computes commit reachability by propagating a bit set per start commit
 * along the graph in node index order.
 */
final class ReachabilityFactory implements NodeProvider
{
	@NotNull final Set commits;

	ReachabilityFactory(@NotNull final Set commits)
	{
		this.commits = commits;
	}

	@NotNull
	public CommitReachability provide(@NotNull final NodeLinks graph, @NotNull final CommitRowList nodeLookup)
	{
		final Set startNodes = new HashSet();
		final Map reachableSets = new HashMap();
		for (final CommitId2 commitId : (Set<CommitId2>)commits)
		{
			assertNotNull(commitId);
			final CommitInfo node = nodeLookup.getItem(commitId);
			if (node != null)
				startNodes.add(node);
			else
			{
				CommitReachability.log.debug("No node found for commit " + commitId + ".");
				// An unknown commit still gets an empty set, so isReachable finds an entry for it
				// and answers false for every target.
				reachableSets.put(commitId, new BitSet());
			}
		}
		final int maxIndex = CommitReachability.findMaxIndex(startNodes, graph);
		// -1 only when no start commit has a node; the map then holds only empty sets.
		if (maxIndex == -1)
			return new CommitReachability(reachableSets, nodeLookup);

		final CommitInfo[] index2ChangeSet = new CommitInfo[maxIndex + 1];
		for (final CommitInfo node : (Set<CommitInfo>)startNodes)
		{
			final CommitId2 commitId = node.getCommitId();
			assertNotNull(commitId);
			index2ChangeSet[node.getIndex()] = node;
			final BitSet bitSet = new BitSet(maxIndex + 1);
			reachableSets.put(commitId, bitSet);
			// Each set starts with its own start bit, so a commit counts as reachable from itself.
			bitSet.set(node.getIndex());
		}

		final BitSet[] bitSets = (BitSet[])reachableSets.values().toArray(new BitSet[reachableSets.values().size()]);
		for (int i = 0; i < index2ChangeSet.length; i++)
		{
			final CommitInfo node = index2ChangeSet[i];
			if (node == null)
				continue;
			for (final CommitInfo parent : (List<CommitInfo>)graph.neighbors(node))
			{
				// Registering the neighbor makes the loop visit it later, at its higher index.
				// Start A at 0, with neighbor B at 2 and B's neighbor C at 5, ends as {0, 2, 5}.
				index2ChangeSet[parent.getIndex()] = parent;
				for (final BitSet bitSet : bitSets)
				{
					// Every set that holds the current node also gains the neighbor, so one pass
					// serves all start commits.
					if (bitSet.get(node.getIndex()))
						bitSet.set(parent.getIndex());
				}
			}
		}

		return new CommitReachability(reachableSets, nodeLookup);
	}
}

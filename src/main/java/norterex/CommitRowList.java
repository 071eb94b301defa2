/*
 * Holds a log's commit rows in display order, a map from commit id to row, and the stash log, and
 * picks out the rows related to a chosen set. filterItems widens the chosen set by following
 * NodeLinks and stash children while scanning in list order. It then returns the widened rows in
 * that same order, starting at a given row or at the top.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommitRowList {
	/**
	 * Row for each commit id; stash children are resolved through it, and ids with no row are
	 * skipped.
	 */
	private final Map itemsByCommit;
	private final List items;
	private final StashLog stashes;

	public CommitRowList(@NotNull Map map, @NotNull List list, @NotNull StashLog stashes) {
		if (map == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (list == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (stashes == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else {
			this.itemsByCommit = map;
			this.items = list;
			this.stashes = stashes;
		}
	}

	@NotNull
	public List getItems() {
		// A copy is returned, so changes made by callers don't reach the stored order.
		ArrayList list = new ArrayList(this.items);
		if (list == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return list;
		}
	}

	@Nullable
	public CommitInfo getItem(CommitId2 commitId) {
		return (CommitInfo) this.itemsByCommit.get(commitId);
	}

	@NotNull
	public List filterItems(@NotNull Set set, @Nullable CommitInfo info, @NotNull NodeLinks links) {
		if (set == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (links == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else {
			// Works on a copy, so the caller's set is left unchanged while this one grows.
			HashSet hashSet1 = new HashSet(set);
			ArrayList arrayList = new ArrayList();
			// With a null info, stash expansion is on from the first row; otherwise it turns on at
			// the row identical (==) to info.
			boolean started = info == null;

			// Single pass in list order: a row is expanded only if it is already in the set when
			// reached. For example, with rows A, B, C, set {A} and A linked to C, C joins when A
			// is seen and is expanded in turn when reached.
			for (CommitInfo item : (List<CommitInfo>) this.items) {
				assert item != null;
				if (item == info) {
					started = true;
				}

				if (!hashSet1.contains(item)) {
					continue;
				}

				// Links are followed even before the start row, so earlier chosen rows can still
				// pull in later ones.
				hashSet1.addAll(links.linkedNodes(item));
				if (!started) {
					continue;
				}

				// stash commits based on this commit are included with their linked nodes
				Set children = this.stashes.getChildren(item.getCommitId());
				if (children.isEmpty()) {
					continue;
				}

				for (CommitId2 child : (Set<CommitId2>) children) {
					CommitInfo childItem = (CommitInfo) this.itemsByCommit.get(child);
					if (childItem != null) {
						hashSet1.add(childItem);
						List nodes = links.linkedNodes(childItem);
						// Each stash row is expected to link back to the commit it is based on.
						Assertions.assertTrue(nodes.contains(item));
						hashSet1.addAll(nodes);
					}
				}
			}

			// Second pass: collects members of the widened set in list order, from info
			// (inclusive) onward, or from the top when info is null.
			boolean collecting = info == null;

			for (CommitInfo item : (List<CommitInfo>) this.items) {
				assert item != null;
				if (item == info) {
					collecting = true;
				}

				if (collecting && hashSet1.contains(item)) {
					arrayList.add(item);
				}
			}

			if (arrayList == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return arrayList;
			}
		}
	}
}

/*
 * Follows one path through a commit walk and passes on only the commits that change it, each with
 * its parent list rewritten to the nearest linked ancestors that also change it. Each checked
 * commit becomes a GraphNode2 in the nodes map. Parent and child links join changed commits to
 * ancestors that are not yet resolved. A commit that leaves the path alone is cut out by linking
 * its children straight to its parents. A changed commit reaches the output filter once it has no
 * linked children left and every linked parent is changed, so a record waits until its parents
 * have been checked.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.AndTreeFilter;
import org.eclipse.jgit.treewalk.filter.TreeFilter;
import org.jetbrains.annotations.NotNull;

class ChangeTracker2 implements Validator {

	private final FilePath root;
	private final TreeWalk treeWalk;
	private final RevWalk revWalk;
	/**
	 * Maps each CommitId2 to its GraphNode2, from when it is first seen as a commit or parent
	 * until it is emitted or dropped.
	 */
	private final Map nodes;
	private final RenameScanner renameScanner;
	/**
	 * Next visit number, stored in GraphNode2.order and used by frontier to cut its search short.
	 */
	private int sequence;

	/**
	 * The anchor must not be the root path. The tree walk shares the walker's object reader. With
	 * detectRenames false, renameScanner stays null and recordRenames does nothing.
	 */
	public ChangeTracker2(@NotNull FilePath anchor, @NotNull GitRepository repository, boolean detectRenames, RevCommitWalk walker) {
		Assertions.check(!anchor.isRoot());
		this.root = anchor;
		this.nodes = new HashMap();
		this.treeWalk = new TreeWalk(walker.getObjectReader());
		this.treeWalk.setRecursive(true);
		this.revWalk = walker;
		this.renameScanner = detectRenames?RenameScanner.create(repository):null;
	}

	/**
	 * Returns whether the commit changes the path. When the output filter declines a record, the
	 * resulting StopWalkException ends here as a false result.
	 */
	public boolean check(CommitInfo2 commit, Filter output) throws DetailedException {
		try {
			return this.visit(commit, output);
		} catch (StopWalkException e) {
			return false;
		} catch (IOException e) {
			throw new DetailedException(e);
		}
	}

	private boolean visit(CommitInfo2 commit, Filter output) throws DetailedException, StopWalkException, IOException {
		CommitId2 commitId = commit.getCommitId();
		GraphNode2 node = this.nodeFor(commitId);
		node.info = commit.getData();
		// Parents inherit this node's path before classify and recordRenames read it;
		// recordRenames may then give a parent its pre-rename path.
		this.propagateRef(commit, node);
		ChangeKind2 kind = this.classify(commit);
		boolean change = kind == ChangeKind2.Changed;
		node.changed = change;
		node.order = this.sequence++;
		Iterator iter;
		// A changed commit becomes a linked child of each parent, so it cannot be emitted before
		// those parents are checked.
		if(change) {
			iter = commit.getParents().iterator();

			while(iter.hasNext()) {
				CommitId2 visible = (CommitId2)iter.next();
				this.visitNewParents(this.nodeFor(visible), Collections.singletonList(node), output);
			}
		}

		// Renames are looked up for Changed and UnchangedRenamed commits only.
		if(kind != ChangeKind2.Unchanged) {
			this.recordRenames(commit);
		}

		// Copied because unlink and emitReady modify node.children while it is walked.
		List visible1 = new ArrayList(node.children);
		if(change) {
			iter = visible1.iterator();

			while(iter.hasNext()) {
				GraphNode2 iter1 = (GraphNode2)iter.next();
				this.emitReady(iter1, output);
			}

			// Children that waited only on this node may now be emitted; the node itself is
			// emitted here only if it has no linked parents and no remaining children.
			this.emitReady(node, output);
			return true;
		} else {
			// An unchanged commit is spliced out: its children lose it as a parent and are
			// relinked to its own parents instead.
			iter = visible1.iterator();

			while(iter.hasNext()) {
				GraphNode2 iter1 = (GraphNode2)iter.next();
				this.unlink(node, iter1);
			}

			iter = commit.getParents().iterator();

			while(iter.hasNext()) {
				CommitId2 iter1 = (CommitId2)iter.next();
				this.unlink(this.nodeFor(iter1), node);
			}

			iter = commit.getParents().iterator();

			while(iter.hasNext()) {
				CommitId2 iter1 = (CommitId2)iter.next();
				this.visitNewParents(this.nodeFor(iter1), visible1, output);
			}

			iter = visible1.iterator();

			while(iter.hasNext()) {
				GraphNode2 iter1 = (GraphNode2)iter.next();
				this.emitReady(iter1, output);
			}

			// A node that nothing links to any more is dropped from the map; a node that is still
			// linked stays.
			if(node.parents.isEmpty() && node.children.isEmpty()) {
				this.nodes.remove(commitId);
			}

			return false;
		}
	}

	private ChangeKind2 classify(CommitInfo2 commit) throws IOException {
		GraphNode2 node = (GraphNode2)this.nodes.get(commit.getCommitId());
		ArrayList trees = new ArrayList();
		trees.add(commit.getData().getTreeId().getObjectId());
		Iterator version = commit.getParents().iterator();

		while(version.hasNext()) {
			CommitId2 iter = (CommitId2)version.next();
			RevCommit parent = this.revWalk.parseCommit(iter.getObjectId());
			trees.add(parent.getTree().getId());
		}

		// Tree 0 is the commit's own tree; trees 1 to n are its parents' trees, in parent order.
		this.treeWalk.reset((AnyObjectId[])trees.toArray(new ObjectId[trees.size()]));
		FilePath version1 = this.refFor(node);
		String iter1 = version1.getPath();
		// ANY_DIFF keeps only entries that differ between the trees; PathFilter limits them to
		// the path.
		this.treeWalk.setFilter(AndTreeFilter.create(TreeFilter.ANY_DIFF, org.eclipse.jgit.treewalk.filter.PathFilter.create(iter1)));
		// No entry under the path differs between the trees, so the commit is Unchanged.
		if(!this.treeWalk.next()) {
			return ChangeKind2.Unchanged;
		} else {
			boolean changed = false;
			boolean renamed = false;

			do {
				// An entry counts as a change only when the commit's id differs from every
				// parent's. For example, in a merge whose entry matches parent 2 but not parent 1,
				// that entry is not a change. A single-parent commit with any differing entry is
				// always Changed.
				ObjectId id = this.treeWalk.getObjectId(0);
				boolean samePath = this.treeWalk.getPathString().equals(iter1);
				boolean onlyParent = true;
				int ct = 1;

				for(int n = this.treeWalk.getTreeCount(); ct < n; ++ct) {
					ObjectId obj = this.treeWalk.getObjectId(ct);
					if(obj.equals(id)) {
						onlyParent = false;
					}

					// The exact tracked path being absent from a parent (zero id) marks
					// UnchangedRenamed, which is reported only if no entry counted as a change.
					if(samePath && obj.equals(ObjectId.zeroId())) {
						renamed = true;
					}
				}

				changed |= onlyParent;
			} while(this.treeWalk.next());

			if(changed) {
				return ChangeKind2.Changed;
			} else {
				return renamed?ChangeKind2.UnchangedRenamed:ChangeKind2.Unchanged;
			}
		}
	}

	private void recordRenames(CommitInfo2 commit) throws IOException {
		if(renameScanner == null) {
			return;
		}

		// This holds the commit's tree id, which is the new side of the rename scan.
		CommitId2 commitId = commit.getData().getTreeId();
		GraphNode2 node = this.nodeFor(commit.getCommitId());
		FilePath ref = this.refFor(node);
		Iterator iter = commit.getParents().iterator();

		while(iter.hasNext()) {
			CommitId2 iter1 = (CommitId2)iter.next();
			RevCommit parent = this.revWalk.parseCommit(iter1.getObjectId());
			RenameMap getRef = renameScanner.detectRenames(parent.getTree(), commitId.getObjectId());
			TransferSpec findByNewPath = getRef.findByNewPath(ref);
			// Each parent is given the pre-rename path when the tracked path was renamed or copied
			// from it, and otherwise the same path. Only the first parent's rename is kept on the
			// node for its record.
			this.nodeFor(iter1).ref = findByNewPath != null?findByNewPath.getRef():ref;
			if(iter1.equals(commit.getFirstParent())) {
				node.rename = findByNewPath;
			}
		}

	}

	private GraphNode2 nodeFor(CommitId2 commitId) {
		GraphNode2 node = (GraphNode2)this.nodes.get(commitId);
		if(node == null) {
			node = new GraphNode2(commitId);
			this.nodes.put(commitId, node);
		}
		return node;
	}

	/**
	 * Breadth-first from start: it emits each changed node that has no remaining children and
	 * whose linked parents are all changed. It then revisits that node's former parents, which may
	 * have become ready.
	 */
	private void emitReady(GraphNode2 start, Filter output) throws DetailedException, StopWalkException {
		List walk = new ArrayList();

		walk.add(start);

		while(true) {
			GraphNode2 node;
			do {
				do {
					if(walk.isEmpty()) {
						return;
					}

					// Unchanged nodes and nodes that still have linked children are skipped.
					node = (GraphNode2)walk.remove(0);
				} while(!node.changed);
			} while(node.children.size() > 0);

			if(allParentsChanged(node)) {
				// Removing the node before emitting it means that a node reached again later finds
				// rec null and is not emitted twice.
				GraphNode2 rec = (GraphNode2)this.nodes.remove(node.info.getCommitId());
				if(rec != null) {
					Assertions.check(rec == node);
					ArrayList interestingParents = new ArrayList();
					ArrayList pending = new ArrayList(node.parents);
					Iterator parents = pending.iterator();

					while(parents.hasNext()) {
						GraphNode2 uninteresting = (GraphNode2)parents.next();
						// The record's parents are the changed ancestors linked at this moment,
						// not necessarily the commit's direct parents.
						interestingParents.add(uninteresting.id);
						this.unlink(uninteresting, node);
					}
					/// raises StopWalkException;
					if(!output.accept(new CommitInfo2(node.info, interestingParents, this.refFor(node), node.rename))) {
						throw new StopWalkException();
					}

					// The former parents lost a child through unlink, so they are checked again.
					walk.addAll(pending);
				}
			}
		}
	}

	/**
	 * Links the ancestor newChild to the descendants in newParents and keeps the links minimal. A
	 * descendant that is already linked, or that is reachable through an existing child, is
	 * skipped. Existing children reachable from a new descendant are unlinked and rechecked for
	 * emission. Example: newChild links C1, and newParents holds C2 whose child links lead to C1;
	 * C1 is unlinked and only C2 is linked.
	 */
	private void visitNewParents(GraphNode2 newChild, List newParents, Filter output) throws DetailedException, StopWalkException {
		ArrayList frontier = new ArrayList(newParents);
		frontier.removeAll(newChild.children);
		frontier.removeAll(frontier(Collections.unmodifiableList(newChild.children), Collections.unmodifiableList(frontier)));
		List unmap = frontier(Collections.unmodifiableList(frontier), Collections.unmodifiableList(newChild.children));
		Iterator iter1 = unmap.iterator();

		while(iter1.hasNext()) {
			GraphNode2 iter = (GraphNode2)iter1.next();
			this.unlink(newChild, iter);
		}

		iter1 = frontier.iterator();

		while(iter1.hasNext()) {
			GraphNode2 linked = (GraphNode2)iter1.next();
			link(newChild, linked);
		}

		iter1 = unmap.iterator();

		while(iter1.hasNext()) {
			GraphNode2 unlinked = (GraphNode2)iter1.next();
			this.emitReady(unlinked, output);
		}

	}

	/**
	 * Uses the node's own path when one is set, otherwise the anchor from the constructor.
	 */
	private FilePath refFor(GraphNode2 node) {
		return node.ref != null? node.ref : this.root;
	}

	/**
	 * Copies node.ref to every parent; when node.ref is null, the parents are left as they are.
	 */
	private void propagateRef(CommitInfo2 commit, GraphNode2 node) {
		Iterator iter = commit.getParents().iterator();

		while(iter.hasNext()) {
			CommitId2 parentId = (CommitId2)iter.next();
			if(node.ref != null) {
				this.nodeFor(parentId).ref = node.ref;
			}
		}

	}

	/**
	 * Only changed nodes may become children. A repeated link adds nothing, and both lists always
	 * gain the link together.
	 */
	private static void link(GraphNode2 parent, GraphNode2 child) {
		Assertions.check(child.changed);
		if(parent.children.contains(child)) {
			Assertions.check(child.parents.contains(parent));
		} else {
			boolean add = parent.children.add(child);
			boolean addback = child.parents.add(parent);
			Assertions.check(add == addback);
		}

	}

	/**
	 * Removing an absent link is allowed, but both sides must agree on whether the link existed.
	 */
	private static void unlink(GraphNode2 parent, GraphNode2 child) {
		boolean remove = parent.children.remove(child);
		boolean removeback = child.parents.remove(parent);
		Assertions.check(remove == removeback);
	}

	/**
	 * A node with no linked parents counts as ready, so a root commit can be emitted.
	 */
	private static boolean allParentsChanged(GraphNode2 node) {
		Iterator iter = node.parents.iterator();

		GraphNode2 parent;
		do {
			if(!iter.hasNext()) {
				return true;
			}

			parent = (GraphNode2)iter.next();
		} while(parent.changed);

		return false;
	}

	// Collects the nodes of target that can be reached from start through child links,
	// skipping nodes ordered below the lowest order in target.
	private static List frontier(List start, List target) {
		// An empty start or target list gives an empty result.
		if(!start.isEmpty() && !target.isEmpty()) {
			// Targets with orders 5 and 3 give minOrder 3, so a node with order 2 is neither
			// reported nor followed.
			int minOrder = Integer.MAX_VALUE;

			for(Iterator rec = target.iterator(); rec.hasNext();) {
				GraphNode2 node = (GraphNode2)rec.next();
				minOrder = Math.min(node.order, minOrder);
			}

			List pending = new ArrayList(start);
			List reached = new ArrayList();
			Set visited = new HashSet();

			while(!pending.isEmpty()) {
				GraphNode2 node = (GraphNode2)pending.remove(0);
				if(node.order >= minOrder && visited.add(node)) {
					if(target.contains(node)) {
						reached.add(node);
					}

					pending.addAll(node.children);
				}
			}

			return reached;
		} else {
			return Collections.emptyList();
		}
	}
}

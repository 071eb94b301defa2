/*
 * Root of the command output tree. insertCommand places new command nodes at the top, and reload
 * removes the finished nodes chosen by getActiveNodes. The loader action is scheduled once at
 * construction and again after each insert, reload or scheduleLoad call.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RootNode extends TreeNodeBase {

	private final TreeHost tree;
	private final Action3 loader;

	public RootNode(@NotNull TreeHost tree) {
		this.tree = tree;

		loader = new RootChildrenLoader(this);
		loader.schedule();
	}

	@Override
	public TreeHost getTree() {
		return tree;
	}

	public Action3 getLoader() {
		return loader;
	}

	public void reload(boolean toConfirm) {
		// EDT only, like the other tree changes.
		EdtRunner.checkEdt();

		// The matching nodes are collected into a separate list first, so removing children does
		// not disturb the walk over the children.
		List nodes = getActiveNodes(toConfirm);

		for (Iterator eachNode = nodes.iterator(); eachNode.hasNext();) {
			CommandGroupNode node = (CommandGroupNode) eachNode.next();

			removeChild(node);
		}

		loader.schedule();
	}

	public void insertCommand(CommandGroupNode node) {
		// Index 0, so the newest command is listed first.
		insertChild(0, node);

		loader.schedule();
	}

	public void scheduleLoad() {
		loader.schedule();
	}

	final List getActiveNodes(boolean toConfirm) {
		// Each child is cast to CommandGroupNode, so any other child type throws
		// ClassCastException.
		List active = getChildren();

		List matching = new ArrayList(active.size());

		int index = 0;

		for (Iterator eachNode = active.iterator(); eachNode.hasNext(); index++) {
			final CommandGroupNode node = (CommandGroupNode) eachNode.next();

			// Running nodes are never included; with toConfirm, the first child is skipped unless
			// it is the only child. Trace: for [A done, B done, C running], true gives [B] and
			// false gives [A, B]; for [A done] alone, true gives [A].
			if (!node.isPending() && (!toConfirm || index != 0 || !eachNode.hasNext())) {
				matching.add(node);
			}
		}

		return matching;
	}
}

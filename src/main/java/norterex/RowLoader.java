package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Publishes the loaded part of the commit graph to the log table: the commits of the shown
 * branches and their ancestors, in graph order, laid out in lanes. It asks for more commits while
 * the table is scrolled near the end of what it shows.
 */
final class RowLoader {
	/**
	 * More commits are loaded while fewer than this many rows lie below the last visible row.
	 */
	private static final int ROWS_AHEAD = 200;

	private final ListTable callback;
	private final RootSource rootSource;
	private final BranchSource branchSource;
	private final CommitGraphModel model;
	private final ListenerList listeners;
	private final Set oldIds;
	private int published = -1;

	RowLoader(ListTable callback, @NotNull RootSource rootSource, @NotNull BranchSource branchSource, @NotNull CommitGraphModel model, @NotNull ListenerList listeners, @NotNull Set oldIds) {
		this.callback = callback;
		this.rootSource = rootSource;
		this.branchSource = branchSource;
		this.model = model;
		this.listeners = listeners;
		this.oldIds = new HashSet(oldIds);
	}

	/**
	 * True when the table wants more rows than are loaded.
	 */
	public boolean isReady() {
		if (this.callback == null || this.published < 0)
			return true;
		return this.callback.getLastVisibleRow() + ROWS_AHEAD >= this.published;
	}

	/**
	 * Must run on the event thread. Rebuilds the rows from the model, tells the listeners, then
	 * shows the rows, so the selected commit's details are shown from the new graph.
	 */
	public void process() {
		EdtRunner.checkEdt();
		Set visible = new HashSet(this.branchSource.computeVisible(this.model));
		if (visible.isEmpty())
			visible.addAll(this.rootSource.getRoots(this.model));
		List nodes = (List) this.model.query(new VisibleNodes(visible));
		List rows = RowItem.createRows(nodes, this.model.getHead());
		this.published = rows.size();
		this.listeners.fire(this.model);
		if (this.callback != null)
			this.callback.setItems(rows);
	}

	/**
	 * Whether the commit was already in the model when this loading started.
	 */
	public boolean isOld(CommitId2 id) {
		return this.oldIds.contains(id);
	}

	/**
	 * The given nodes and all their ancestors, in graph order.
	 */
	private static final class VisibleNodes implements NodeProvider {
		private final Set visible;

		VisibleNodes(Set visible) {
			this.visible = visible;
		}

		@NotNull
		public Object provide(@NotNull NodeLinks links, @NotNull CommitRowList rows) {
			if (this.visible.isEmpty())
				return Collections.emptyList();
			return rows.filterItems(this.visible, null, links);
		}
	}
}

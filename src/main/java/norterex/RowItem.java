package norterex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One row of the commit graph: a node in its lane with the lines crossing the row. It paints
 * itself as the icon of the graph cell; layout sets the cell size and colors before painting.
 */
public final class RowItem implements Icon, RepositoryEntry {
	/**
	 * Line colors, one per lane, repeating.
	 */
	private static final Color[] LANE_COLORS = {
			new Color(0x1F77B4), new Color(0x2CA02C), new Color(0xD62728), new Color(0x9467BD),
			new Color(0x8C564B), new Color(0xE377C2), new Color(0x17BECF), new Color(0xBCBD22)};

	public enum Status {
		ACTIVE, INACTIVE;

		public boolean isActive() {
			return this == ACTIVE;
		}
	}

	private final CommitInfo node;
	private final int rowIndex;
	private final int lane;
	private final List links = new ArrayList();
	private final List parents = new ArrayList();
	private final List children = new ArrayList();
	private int laneCount;
	private boolean highlighted;

	private int cellWidth = 16;
	private boolean selected;
	private boolean focused;
	private Color background;
	private FontMetrics fontMetrics;
	private ColorScheme2 style;
	private Color foreground;

	private RowItem(@NotNull CommitInfo node, int rowIndex, int lane) {
		this.node = node;
		this.rowIndex = rowIndex;
		this.lane = lane;
	}

	/**
	 * Lays out nodes, which must be in graph order (children before parents), into rows with
	 * lanes. A node keeps the lane of the line that reaches it first; its first parent continues
	 * that lane and further parents open new lanes. Rows reachable from head are highlighted.
	 */
	@NotNull
	public static List createRows(@NotNull List nodes, @Nullable CommitId2 head) {
		Set shown = new HashSet(nodes);
		List rows = new ArrayList(nodes.size());
		Map rowOf = new HashMap();
		// Per lane: the node the lane leads to, and the row the lane's line started at.
		List expected = new ArrayList();
		List startedBy = new ArrayList();
		// Passing lines whose parent row does not exist yet.
		List pending = new ArrayList();

		for (int r = 0; r < nodes.size(); r++) {
			CommitInfo node = (CommitInfo) nodes.get(r);
			List incoming = new ArrayList();
			for (int i = 0; i < expected.size(); i++) {
				if (expected.get(i) == node)
					incoming.add(Integer.valueOf(i));
			}
			int lane = incoming.isEmpty() ? freeLane(expected) : ((Integer) incoming.get(0)).intValue();
			if (lane == expected.size()) {
				expected.add(null);
				startedBy.add(null);
			}
			RowItem row = new RowItem(node, r, lane);
			rows.add(row);
			rowOf.put(node, row);

			int used = lane;
			for (int i = 0; i < expected.size(); i++) {
				if (expected.get(i) == null)
					continue;
				used = Math.max(used, i);
				if (incoming.contains(Integer.valueOf(i))) {
					row.links.add(new CellLink(LinkKind.CHILD, i, lane, null, row));
				} else {
					CellLink passing = new CellLink(LinkKind.PARENT, i, i, (RowItem) startedBy.get(i), null);
					row.links.add(passing);
				}
			}
			for (Iterator i = incoming.iterator(); i.hasNext(); ) {
				int freed = ((Integer) i.next()).intValue();
				expected.set(freed, null);
				startedBy.set(freed, null);
			}

			boolean first = true;
			for (Iterator i = node.getParents().iterator(); i.hasNext(); ) {
				CommitInfo parent = (CommitInfo) i.next();
				if (!shown.contains(parent))
					continue;
				int to = expected.indexOf(parent);
				if (to < 0) {
					to = first ? lane : freeLane(expected);
					if (to == expected.size()) {
						expected.add(null);
						startedBy.add(null);
					}
					expected.set(to, parent);
					startedBy.set(to, row);
				}
				used = Math.max(used, to);
				row.links.add(new CellLink(first ? LinkKind.FIRST_PARENT : LinkKind.OTHER_PARENT, lane, to, row, null));
				first = false;
			}
			row.laneCount = used + 1;
		}

		for (Iterator i = rows.iterator(); i.hasNext(); ) {
			RowItem row = (RowItem) i.next();
			for (Iterator p = row.node.getParents().iterator(); p.hasNext(); ) {
				RowItem parentRow = (RowItem) rowOf.get(p.next());
				if (parentRow != null) {
					row.parents.add(parentRow);
					parentRow.children.add(row);
				}
			}
		}

		if (head != null) {
			List queue = new ArrayList();
			for (Iterator i = rows.iterator(); i.hasNext(); ) {
				RowItem row = (RowItem) i.next();
				if (head.equals(row.getCommitId()))
					queue.add(row);
			}
			while (!queue.isEmpty()) {
				RowItem row = (RowItem) queue.remove(queue.size() - 1);
				if (row.highlighted)
					continue;
				row.highlighted = true;
				queue.addAll(row.parents);
			}
		}
		return rows;
	}

	private static int freeLane(List expected) {
		int free = expected.indexOf(null);
		return free < 0 ? expected.size() : free;
	}

	@NotNull
	public CommitInfo getNode() {
		return this.node;
	}

	@NotNull
	public CommitInfo getItem() {
		return this.node;
	}

	@NotNull
	public CommitInfo getGraphNode() {
		return this.node;
	}

	@Nullable
	public CommitInfo2 getCommitInfo() {
		return this.node.getInfo();
	}

	@Nullable
	public CommitInfo2 getCommit() {
		return this.node.getInfo();
	}

	@Nullable
	public CommitInfo2 getInfo() {
		return this.node.getInfo();
	}

	/**
	 * The loaded commit, or null for a row that is not (yet) a loaded commit.
	 */
	@Nullable
	public CommitInfo2 getFile() {
		return this.node.getInfo();
	}

	@Nullable
	public CommitId2 getCommitId() {
		return this.node.getCommitId();
	}

	@Nullable
	public CommitId2 getId() {
		return this.node.getCommitId();
	}

	public String getName() {
		return this.node.getCommitId() != null ? this.node.getCommitId().getName() : null;
	}

	public int getIndex() {
		return this.rowIndex;
	}

	public int getRowIndex() {
		return this.rowIndex;
	}

	/**
	 * A row without commit, like the merge indicator.
	 */
	public boolean isRootRow() {
		return this.node.getCommitId() == null;
	}

	public boolean isHighlighted() {
		return this.highlighted;
	}

	public Status getStatus() {
		return this.highlighted ? Status.ACTIVE : Status.INACTIVE;
	}

	/**
	 * The ref markers of the commit.
	 */
	public List getLabels() {
		return this.node.getMarkers();
	}

	/**
	 * The marker names joined by ", ".
	 */
	public String getLabel() {
		StringBuilder builder = new StringBuilder();
		for (Iterator i = this.node.getMarkers().iterator(); i.hasNext(); ) {
			builder.append(((Marker) i.next()).getRef().getShortName());
			if (i.hasNext())
				builder.append(", ");
		}
		return builder.toString();
	}

	/**
	 * The refs pointing at this commit.
	 */
	public List getRefs() {
		List refs = new ArrayList();
		for (Iterator i = this.node.getMarkers().iterator(); i.hasNext(); ) {
			refs.add(((Marker) i.next()).getRef());
		}
		return refs;
	}

	/**
	 * The refs of the rows above this one that still reach it, so the commit stays reachable
	 * without its own refs.
	 */
	public List getAdditionalRefs() {
		Set refs = new LinkedHashSet();
		Set visited = new HashSet();
		List queue = new ArrayList(this.children);
		while (!queue.isEmpty()) {
			RowItem row = (RowItem) queue.remove(queue.size() - 1);
			if (!visited.add(row))
				continue;
			refs.addAll(row.getRefs());
			queue.addAll(row.children);
		}
		return new ArrayList(refs);
	}

	/**
	 * The commit id, which describes the row in the choosers.
	 */
	@Nullable
	public CommitId2 getDescriptor() {
		return this.node.getCommitId();
	}

	/**
	 * The remote branches that contain the commit: their refs on this row and the rows above it.
	 */
	@NotNull
	public List getRemotes() {
		List remotes = new ArrayList();
		List refs = new ArrayList(getRefs());
		refs.addAll(getAdditionalRefs());
		for (Iterator i = refs.iterator(); i.hasNext(); ) {
			RefName2 ref = (RefName2) i.next();
			if (ref.isRemoteBranch() && !remotes.contains(ref))
				remotes.add(ref);
		}
		return remotes;
	}

	/**
	 * The name of a remote branch that contains the commit, or null for a commit not pushed yet.
	 */
	@Nullable
	public String getUrl() {
		List remotes = getRemotes();
		return remotes.isEmpty() ? null : ((RefName2) remotes.get(0)).getName();
	}

	/**
	 * The parent rows; a merge commit has more than one.
	 */
	public List getBranches() {
		return getParents();
	}

	public List getParents() {
		return Collections.unmodifiableList(this.parents);
	}

	public List getParentItems() {
		return Collections.unmodifiableList(this.parents);
	}

	public List getChildren() {
		return Collections.unmodifiableList(this.children);
	}

	public List getChildItems() {
		return Collections.unmodifiableList(this.children);
	}

	/**
	 * The rows below this one in the graph that it descends from: its parent rows. A rebased
	 * range's base is taken from them.
	 */
	public List getChildRows() {
		return Collections.unmodifiableList(this.parents);
	}

	public List getLinks() {
		return Collections.unmodifiableList(this.links);
	}

	public int getColumnIndex() {
		return this.lane;
	}

	public int getCellWidth() {
		return this.cellWidth;
	}

	/**
	 * The color of the node's lane.
	 */
	public Color getColor() {
		return laneColor(this.lane);
	}

	private static Color laneColor(int lane) {
		return LANE_COLORS[lane % LANE_COLORS.length];
	}

	/**
	 * Sets what the next paint uses: the lane width (also the cell height), selection state and
	 * colors.
	 */
	public void layout(int width, boolean selected, boolean focused, Color background, FontMetrics fontMetrics, ColorScheme2 style, Color foreground) {
		this.cellWidth = Math.max(4, width);
		this.selected = selected;
		this.focused = focused;
		this.background = background;
		this.fontMetrics = fontMetrics;
		this.style = style;
		this.foreground = foreground;
	}

	public int getIconWidth() {
		int width = this.laneCount * this.cellWidth;
		if (this.fontMetrics != null) {
			for (Iterator i = this.node.getMarkers().iterator(); i.hasNext(); ) {
				width += this.fontMetrics.stringWidth(((Marker) i.next()).getRef().getShortName()) + 8;
			}
		}
		return width;
	}

	public int getIconHeight() {
		return this.cellWidth;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			int w = this.cellWidth;
			int h = c != null ? Math.max(c.getHeight(), w) : w;
			int top = c != null ? 0 : y;
			int middle = top + h / 2;
			int bottom = top + h;
			if (this.style != null) {
				Color cell = this.style.getCellColor(this, this.focused, this.selected, this.highlighted);
				if (cell != null && !this.selected) {
					g2.setColor(cell);
					g2.fillRect(x, top, this.laneCount * w, h);
				}
			}
			g2.setStroke(new BasicStroke(1.5f));
			for (Iterator i = this.links.iterator(); i.hasNext(); ) {
				CellLink link = (CellLink) i.next();
				int from = x + link.getColumnIndex() * w + w / 2;
				int to = x + link.getToColumnIndex() * w + w / 2;
				if (link.getKind() == LinkKind.PARENT) {
					g2.setColor(laneColor(link.getColumnIndex()));
					g2.drawLine(from, top, from, bottom);
				} else if (link.getKind() == LinkKind.CHILD) {
					g2.setColor(laneColor(link.getColumnIndex()));
					g2.drawLine(from, top, to, middle);
				} else {
					g2.setColor(laneColor(link.getToColumnIndex()));
					g2.drawLine(from, middle, to, bottom);
				}
			}
			int d = Math.max(4, w / 2);
			int cx = x + this.lane * w + w / 2;
			g2.setColor(this.isRootRow() ? Color.GRAY : getColor());
			g2.fillOval(cx - d / 2, middle - d / 2, d, d);
			g2.setColor(this.foreground != null ? this.foreground : Color.BLACK);
			g2.drawOval(cx - d / 2, middle - d / 2, d, d);

			if (this.fontMetrics != null) {
				int lx = x + this.laneCount * w + 2;
				g2.setFont(this.fontMetrics.getFont());
				for (Iterator i = this.node.getMarkers().iterator(); i.hasNext(); ) {
					Marker marker = (Marker) i.next();
					String text = marker.getRef().getShortName();
					int tw = this.fontMetrics.stringWidth(text) + 4;
					int th = Math.min(h - 2, this.fontMetrics.getHeight());
					int ty = middle - th / 2;
					g2.setColor(marker.getRef().isTag() ? new Color(0xFFE0B2) : marker.getRef().isRemote() ? new Color(0xFFF9C4) : new Color(0xC8E6C9));
					g2.fillRect(lx, ty, tw, th);
					g2.setColor(Color.DARK_GRAY);
					g2.drawRect(lx, ty, tw, th);
					g2.setColor(Color.BLACK);
					g2.drawString(text, lx + 2, ty + this.fontMetrics.getAscent() - (this.fontMetrics.getHeight() - th) / 2);
					lx += tw + 4;
				}
			}
		} finally {
			g2.dispose();
		}
	}

	@Override
	public String toString() {
		return this.rowIndex + ": " + this.node;
	}
}

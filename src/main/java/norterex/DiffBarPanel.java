package norterex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The bar between the two panes of a compare: connects each changed block of the left pane with
 * its place in the right pane. Where a side can be edited, an arrow on the block takes the other
 * side's lines into it: a click on the left half takes the right block into the left side, a click
 * on the right half the left block into the right side.
 */
public final class DiffBarPanel extends JComponent {

	private static final int WIDTH = 40;

	@NotNull
	private final SearchPane leftPane;
	@NotNull
	private final SearchPane rightPane;
	@NotNull
	private final HistoryLog settings;
	private final boolean leftEditable;
	private final boolean rightEditable;
	@Nullable
	private SearchView view;

	public DiffBarPanel(@NotNull SearchPane leftPane, @NotNull SearchPane rightPane, @NotNull HistoryLog settings, boolean leftEditable, boolean rightEditable, @NotNull JComponent parent) {
		this.leftPane = leftPane;
		this.rightPane = rightPane;
		this.settings = settings;
		this.leftEditable = leftEditable;
		this.rightEditable = rightEditable;
		setPreferredSize(new Dimension(WIDTH, 100));
		setMinimumSize(new Dimension(WIDTH, 10));
		ChangeListener repainter = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				repaint();
			}
		};
		leftPane.getScrollPane().getViewport().addChangeListener(repainter);
		rightPane.getScrollPane().getViewport().addChangeListener(repainter);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				take(e.getX(), e.getY());
			}
		});
		parent.add(this);
	}

	/** The view whose blocks the bar draws. */
	void setView(@NotNull SearchView view) {
		this.view = view;
		repaint();
	}

	/** The y coordinate of the top of the pane's line in the bar. */
	private int toBar(@NotNull SearchPane pane, int line) {
		Point point = SwingUtilities.convertPoint(pane.getEditor(), 0, pane.lineTop(line), this);
		return point.y;
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getParent() != null ? getParent().getBackground() : Color.lightGray);
		g.fillRect(0, 0, getWidth(), getHeight());
		SearchView current = view;
		if (current == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			for (DiffChange change : current.getChangedBlocks()) {
				Polygon shape = shapeOf(change);
				if (shape.getBounds().y > getHeight() || shape.getBounds().y + shape.getBounds().height < 0) {
					continue;
				}
				ShadedColors colors = colorsOf(change);
				g2.setColor(colors.getBackground());
				g2.fillPolygon(shape);
				g2.setColor(colors.getBorder());
				g2.drawPolygon(shape);
				int leftMiddle = (shape.ypoints[0] + shape.ypoints[3]) / 2;
				int rightMiddle = (shape.ypoints[1] + shape.ypoints[2]) / 2;
				if (leftEditable) {
					// Takes the right block into the left side.
					g2.fillPolygon(new int[] {2, 8, 8}, new int[] {leftMiddle, leftMiddle - 4, leftMiddle + 4}, 3);
				}
				if (rightEditable) {
					int w = getWidth();
					g2.fillPolygon(new int[] {w - 2, w - 8, w - 8}, new int[] {rightMiddle, rightMiddle - 4, rightMiddle + 4}, 3);
				}
			}
		} finally {
			g2.dispose();
		}
	}

	/** The block drawn from its lines on the left to its lines on the right. */
	@NotNull
	private Polygon shapeOf(@NotNull DiffChange change) {
		int leftTop = toBar(leftPane, change.getLeftOffset());
		int leftBottom = Math.max(leftTop + 1, toBar(leftPane, change.getLeftEnd()));
		int rightTop = toBar(rightPane, change.getRightOffset());
		int rightBottom = Math.max(rightTop + 1, toBar(rightPane, change.getRightEnd()));
		int w = getWidth() - 1;
		return new Polygon(new int[] {0, w, w, 0}, new int[] {leftTop, rightTop, rightBottom, leftBottom}, 4);
	}

	@NotNull
	private ShadedColors colorsOf(@NotNull DiffChange change) {
		SearchHost host = leftPane.getHost();
		if (host instanceof SearchSpec) {
			return ((SearchSpec) host).getBlockColors(change);
		}
		return new ShadedColors(Color.lightGray);
	}

	/** Takes the block at the point into the side of the half that was clicked, if it can be edited. */
	private void take(int x, int y) {
		SearchView current = view;
		if (current == null) {
			return;
		}
		boolean intoLeft = x < getWidth() / 2;
		if (intoLeft ? !leftEditable || !leftPane.getEditor().isEnabled() : !rightEditable || !rightPane.getEditor().isEnabled()) {
			return;
		}
		for (DiffChange change : current.getChangedBlocks()) {
			Polygon shape = shapeOf(change);
			if (y >= shape.getBounds().y - 2 && y <= shape.getBounds().y + shape.getBounds().height + 2) {
				ChangeBlockOp.copyBlock(current, change, !intoLeft);
				if (settings.isFocusNextChangeAfterTakingChange()) {
					SearchPane pane = intoLeft ? leftPane : rightPane;
					pane.getEditor().requestFocusInWindow();
				}
				repaint();
				return;
			}
		}
	}
}

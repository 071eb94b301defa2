/*
 * Paints one shaded four-sided shape for each changed block of the input, joining that block's
 * lines in the input pane to the lines of its edge in the result pane. On each paint it collects
 * the distinct MODIFIED ports from the options of the input lines, looks up the port's line range
 * in the input document and the edge's range in the result document, and converts the top and
 * bottom of each range into this bar's y coordinates. The shape is filled with the block's
 * background style and outlined in a darker shade. A repaint is asked for whenever either pane's
 * viewport changes.
 */
package norterex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;

/**
 * The bar between an input pane of a merge and the result pane: connects the lines of each
 * changed block of the input (a MODIFIED port) with the lines of its edge in the result.
 */
public final class ConnectionPanel extends JComponent {

	/**
	 * Fixed width used for both the preferred and the minimum size; the heights given with it are
	 * nominal.
	 */
	private static final int WIDTH = 30;

	@NotNull
	private final SearchPane inputPane;
	@NotNull
	private final SearchPane resultPane;
	private final boolean first;
	@NotNull
	private final HistoryLog settings;

	public ConnectionPanel(@NotNull SearchPane inputPane, @NotNull SearchPane resultPane, boolean first, @NotNull HistoryLog settings, @NotNull JComponent parent) {
		this.inputPane = inputPane;
		this.resultPane = resultPane;
		this.first = first;
		this.settings = settings;
		setPreferredSize(new Dimension(WIDTH, 100));
		setMinimumSize(new Dimension(WIDTH, 10));
		ChangeListener repainter = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				repaint();
			}
		};
		// The shapes' y positions depend on the scroll state of both panes, so scrolling either
		// one must repaint the bar.
		inputPane.getScrollPane().getViewport().addChangeListener(repainter);
		resultPane.getScrollPane().getViewport().addChangeListener(repainter);
		parent.add(this);
	}

	/** Whether this bar belongs to the first input pane. */
	public boolean isFirst() {
		return first;
	}

	/**
	 * Maps the top of a line in the pane's editor into this bar's coordinates; passing the index
	 * after a range's last line gives that range's bottom edge.
	 */
	private int toBar(@NotNull SearchPane pane, int line) {
		Point point = SwingUtilities.convertPoint(pane.getEditor(), 0, pane.lineTop(line), this);
		return point.y;
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getParent() != null ? getParent().getBackground() : Color.lightGray);
		g.fillRect(0, 0, getWidth(), getHeight());
		Set<DiffPort> ports = new LinkedHashSet<DiffPort>();
		DiffInput lines = inputPane.getDocument().getRoot();
		// Holds the line list's monitor, the same one the conflict lookups synchronize on, while
		// the count and the lines are read.
		synchronized (lines) {
			for (int i = 0, count = lines.lineCount(); i < count; i++) {
				DiffOptions2 options = lines.lineAt(i).getOptions();
				if (options instanceof DiffPort && ((DiffPort) options).getState() == ItemState.MODIFIED) {
					ports.add((DiffPort) options);
				}
			}
		}
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// The input pane lies left of the result for the first bar, right of it for the second.
			int inputX = first ? 0 : getWidth() - 1;
			int resultX = first ? getWidth() - 1 : 0;
			for (DiffPort port : ports) {
				DiffEdge edge = port.getEdge();
				LineRange inputRange = DiffSearchHelper.rangeOfPort(inputPane.getDocument(), port);
				LineRange resultRange = edge != null ? DiffSearchHelper.rangeOfEdge(resultPane.getDocument(), edge) : null;
				// A port whose block is not found in the input, or that has no edge or no edge
				// range in the result, gets no shape.
				if (inputRange == null || resultRange == null) {
					continue;
				}
				int inTop = toBar(inputPane, lines.indexOf(inputRange.getStart()));
				int inBottom = toBar(inputPane, lines.indexOf(inputRange.getEnd()) + 1);
				DiffInput resultLines = resultPane.getDocument().getRoot();
				int outTop = toBar(resultPane, resultLines.indexOf(resultRange.getStart()));
				int outBottom = toBar(resultPane, resultLines.indexOf(resultRange.getEnd()) + 1);
				// Vertices run input top, result top, result bottom, input bottom, going around
				// the outline so the edges do not cross.
				Polygon shape = new Polygon(new int[] {inputX, resultX, resultX, inputX}, new int[] {inTop, outTop, outBottom, inBottom}, 4);
				ShadedColors colors = inputPane.getHost().getModel().getStyle(inputRange.getStart());
				Color color = colors != null ? colors.getBackground() : Color.lightGray;
				g2.setColor(color);
				g2.fillPolygon(shape);
				g2.setColor(color.darker());
				g2.drawPolygon(shape);
			}
		} finally {
			// The graphics was created by g.create(), so this copy is disposed even when painting
			// throws.
			g2.dispose();
		}
	}
}

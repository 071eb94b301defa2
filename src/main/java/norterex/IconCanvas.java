package norterex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

import org.jetbrains.annotations.NotNull;

/**
 * Antialiased drawing with double coordinates on a graphics context, for icon painters.
 */
public final class IconCanvas {

	@NotNull
	private final Graphics2D g;
	private Path2D.Double path;

	public IconCanvas(@NotNull Graphics2D g) {
		this.g = g;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
	}

	public void setColor(Color color) {
		g.setColor(color);
	}

	/** The line width with a BasicStroke cap (0 butt, 1 round, 2 square) and join (0 miter, 1 round, 2 bevel). */
	public void setStroke(double width, int cap, int join) {
		g.setStroke(new BasicStroke((float) width, cap, join));
	}

	/** Ends the current path, so the next lines start a new one. */
	public void closePath() {
		if (path != null) {
			path.closePath();
			path = null;
		}
	}

	public void drawLine(double x1, double y1, double x2, double y2) {
		g.draw(new Line2D.Double(x1, y1, x2, y2));
	}

	public void drawEllipse(double x, double y, double width, double height) {
		g.draw(new Ellipse2D.Double(x, y, width, height));
	}

	public void fillEllipse(double x, double y, double width, double height) {
		g.fill(new Ellipse2D.Double(x, y, width, height));
	}

	/** Fills the polygon through the points given as x, y pairs. */
	public void drawPolygon(@NotNull double[] coordinates) {
		Path2D.Double polygon = new Path2D.Double();
		for (int i = 0; i + 1 < coordinates.length; i += 2) {
			if (i == 0) {
				polygon.moveTo(coordinates[i], coordinates[i + 1]);
			} else {
				polygon.lineTo(coordinates[i], coordinates[i + 1]);
			}
		}
		polygon.closePath();
		g.fill(polygon);
	}
}

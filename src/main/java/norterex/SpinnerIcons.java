package norterex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * The frames of the busy spinner shown while a command runs, and a blank icon of the same size.
 * The frame advances every 100 ms, so repainting picks the current one.
 */
public final class SpinnerIcons {

	private static final int SIZE = 16;
	private static final int FRAMES = 12;
	private static final long FRAME_MILLIS = 100;

	private static final Icon[] frames = new Icon[FRAMES];
	private static final Icon blankIcon = new SpinnerFrame(-1);

	static {
		for (int i = 0; i < FRAMES; i++) {
			frames[i] = new SpinnerFrame(i);
		}
	}

	private SpinnerIcons() {
	}

	@NotNull
	public static Icon currentFrame() {
		return frames[(int) ((System.currentTimeMillis() / FRAME_MILLIS) % FRAMES)];
	}

	@NotNull
	public static Icon getBlankIcon() {
		return blankIcon;
	}

	/**
	 * Twelve spokes; the spoke at the frame's position is darkest and the ones behind it fade.
	 * Frame -1 paints nothing.
	 */
	private static final class SpinnerFrame implements Icon {
		private final int frame;

		SpinnerFrame(int frame) {
			this.frame = frame;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			if (frame < 0) {
				return;
			}
			final Graphics2D g2 = (Graphics2D) g.create();
			try {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				final double cx = x + SIZE / 2.0;
				final double cy = y + SIZE / 2.0;
				for (int i = 0; i < FRAMES; i++) {
					final int age = (frame - i + FRAMES) % FRAMES;
					final int alpha = Math.max(30, 255 - age * 20);
					g2.setColor(new Color(64, 64, 64, alpha));
					final double angle = 2 * Math.PI * i / FRAMES;
					final double sin = Math.sin(angle);
					final double cos = Math.cos(angle);
					g2.drawLine((int) Math.round(cx + 3 * sin), (int) Math.round(cy - 3 * cos),
							(int) Math.round(cx + 7 * sin), (int) Math.round(cy - 7 * cos));
				}
			}
			finally {
				g2.dispose();
			}
		}

		public int getIconWidth() {
			return SIZE;
		}

		public int getIconHeight() {
			return SIZE;
		}
	}
}

/*
 * Makes 48-pixel author pictures: a grey placeholder built once, and for each e-mail address a
 * coloured square with its first letter. The coloured squares are cached in a synchronized map so
 * repeated lookups reuse one icon. applyIcon normalizes the address, fetches or draws its icon and
 * hands it to the target.
 */
package norterex;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The pictures shown for commit authors: for each e-mail address a square in a colour of its own
 * with the address's first letter, made here and kept for the session; a grey square without a
 * letter while no author is known.
 */
public final class Lifecycle implements IconSource {

	/**
	 * SIZE is a compile-time constant, so building the instance before SIZE is declared still sees
	 * 48.
	 */
	public static final Lifecycle INSTANCE = new Lifecycle();

	private static final int SIZE = 48;

	private final Icon defaultIcon = createIcon(null);
	private final Map icons = new HashMap();

	private Lifecycle() {
	}

	@Nullable
	public Icon getIcon() {
		return defaultIcon;
	}

	public void applyIcon(@Nullable String email, @NotNull IconTarget target) {
		if (email == null || email.trim().length() == 0) {
			target.setIcon(defaultIcon);
			return;
		}
		// Trimming and lower-casing make addresses that differ only in case or surrounding spaces
		// share one cached icon.
		final String key = email.trim().toLowerCase(Locale.ENGLISH);
		Icon icon;
		synchronized (icons) {
			icon = (Icon) icons.get(key);
			if (icon == null) {
				icon = createIcon(key);
				icons.put(key, icon);
			}
		}
		target.setIcon(icon);
	}

	private static Icon createIcon(@Nullable String email) {
		final BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = image.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			final Color background = email == null ? Color.LIGHT_GRAY
				: Color.getHSBColor((email.hashCode() & 0xFFFF) / (float) 0xFFFF, 0.45f, 0.8f);
			g.setColor(background);
			g.fillRect(0, 0, SIZE, SIZE);
			if (email != null) {
				final String letter = email.substring(0, 1).toUpperCase(Locale.ENGLISH);
				g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, SIZE / 2));
				final FontMetrics metrics = g.getFontMetrics();
				g.setColor(Color.WHITE);
				g.drawString(letter, (SIZE - metrics.stringWidth(letter)) / 2, (SIZE - metrics.getHeight()) / 2 + metrics.getAscent());
			}
		} finally {
			g.dispose();
		}
		return new ImageIcon(image);
	}
}

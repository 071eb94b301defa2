package norterex;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jetbrains.annotations.NotNull;

/**
 * Color arithmetic and one-pixel line drawing for painters and borders.
 */
public final class ColorUtils {

	private ColorUtils() {
	}

	/**
	 * Mixes two colors: factor 0 gives the first, 1 the second. A null color counts as the other.
	 */
	public static Color blend(Color first, Color second, double factor) {
		if (first == null) {
			return second;
		}
		if (second == null) {
			return first;
		}
		double f = Math.max(0, Math.min(1, factor));
		return new Color(
				mix(first.getRed(), second.getRed(), f),
				mix(first.getGreen(), second.getGreen(), f),
				mix(first.getBlue(), second.getBlue(), f),
				mix(first.getAlpha(), second.getAlpha(), f));
	}

	/**
	 * The color with its saturation and brightness scaled by the factors.
	 */
	public static Color blend(@NotNull Color color, double saturation, double brightness) {
		return deriveColor(color, saturation, brightness);
	}

	public static Color deriveColor(@NotNull Color color, double saturation, double brightness) {
		float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		float s = (float) Math.max(0, Math.min(1, hsb[1] * saturation));
		float b = (float) Math.max(0, Math.min(1, hsb[2] * brightness));
		return Color.getHSBColor(hsb[0], s, b);
	}

	private static int mix(int a, int b, double f) {
		return (int) Math.round(a + (b - a) * f);
	}

	public static Color withAlpha(@NotNull Color color, int alpha) {
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
	}

	/** A gray of the given brightness (0 black, 1 white). */
	public static Color tint(float brightness) {
		float b = Math.max(0f, Math.min(1f, brightness));
		return new Color(b, b, b);
	}

	public static GradientPaint createGradient(float x1, float y1, Color from, float x2, float y2, Color to) {
		return new GradientPaint(x1, y1, from, x2, y2, to);
	}

	// lines: x and y of the first pixel and the length in pixels

	public static void drawHorizontal(@NotNull Graphics g, int x, int y, int length) {
		if (length > 0) {
			g.fillRect(x, y, length, 1);
		}
	}

	public static void drawVertical(@NotNull Graphics g, int x, int y, int length) {
		if (length > 0) {
			g.fillRect(x, y, 1, length);
		}
	}

	public static void drawHorizontalLine(@NotNull Graphics g, int x, int y, int length) {
		drawHorizontal(g, x, y, length);
	}

	public static void drawVerticalLine(@NotNull Graphics g, int x, int y, int length) {
		drawVertical(g, x, y, length);
	}

	public static void drawSeparatorLine(@NotNull Graphics g, int x, int y, int length) {
		drawHorizontal(g, x, y, length);
	}

	public static void drawPoint(@NotNull Graphics g, int x, int y) {
		g.fillRect(x, y, 1, 1);
	}

	// images

	/**
	 * Paints the icon in one color: every pixel keeps its alpha and takes the color.
	 */
	@NotNull
	public static Image recolorImage(@NotNull Icon icon, @NotNull Color color) {
		int width = Math.max(1, icon.getIconWidth());
		int height = Math.max(1, icon.getIconHeight());
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			icon.paintIcon(null, g, 0, 0);
		} finally {
			g.dispose();
		}
		int rgb = color.getRGB() & 0xFFFFFF;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int alpha = image.getRGB(x, y) & 0xFF000000;
				image.setRGB(x, y, alpha | rgb);
			}
		}
		return image;
	}

	@NotNull
	public static ImageIcon recolor(@NotNull Icon icon, @NotNull Color color) {
		return new ImageIcon(recolorImage(icon, color));
	}
}

package norterex;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.jetbrains.annotations.NotNull;

/**
 * Renders icon painters into an image: painted at a multiple of the size and scaled down
 * smoothly, which gives clean edges at small sizes.
 */
public final class IconBuilder {

	private final int width;
	private final int height;
	private final int oversampling;
	@NotNull
	private final BufferedImage raw;

	private IconBuilder(int width, int height, int oversampling) {
		this.width = width;
		this.height = height;
		this.oversampling = oversampling;
		this.raw = new BufferedImage(width * oversampling, height * oversampling, BufferedImage.TYPE_INT_ARGB);
	}

	@NotNull
	public static IconBuilder create(int width, int height, int oversampling) {
		return new IconBuilder(width, height, Math.max(1, oversampling));
	}

	/** Paints the painter with its origin at x, y (in icon pixels). */
	public void addPainter(@NotNull IconPainter painter, double x, double y) {
		Graphics2D g = raw.createGraphics();
		try {
			g.scale(oversampling, oversampling);
			g.translate(x, y);
			painter.paint(new IconCanvas(g));
		} finally {
			g.dispose();
		}
	}

	@NotNull
	public BufferedImage render() {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(raw.getScaledInstance(width, height, Image.SCALE_AREA_AVERAGING), 0, 0, null);
		} finally {
			g.dispose();
		}
		return image;
	}

	/** Writes the oversampled image as PNG. */
	public void saveRaw(@NotNull File file) throws IOException {
		ImageIO.write(raw, "png", file);
	}
}

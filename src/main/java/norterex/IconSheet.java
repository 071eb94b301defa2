package norterex;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jetbrains.annotations.NotNull;

/**
 * An image holding a grid of equally sized icons separated by gap pixels; icons are cut out by
 * row and column.
 */
public final class IconSheet {
	private final BufferedImage image;
	private final int width;
	private final int height;
	private final int gap;

	public IconSheet(@NotNull Icon sheet, int width, int height, int gap) {
		this.width = width;
		this.height = height;
		this.gap = gap;
		this.image = new BufferedImage(Math.max(1, sheet.getIconWidth()), Math.max(1, sheet.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
		Graphics g = this.image.createGraphics();
		try {
			sheet.paintIcon(null, g, 0, 0);
		} finally {
			g.dispose();
		}
	}

	/**
	 * The icon in the given row and column. Parts outside the sheet stay transparent.
	 */
	@NotNull
	public Icon getIcon(int row, int column) {
		BufferedImage icon = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB);
		int x = column * (this.width + this.gap);
		int y = row * (this.height + this.gap);
		Graphics g = icon.createGraphics();
		try {
			g.drawImage(this.image, 0, 0, this.width, this.height, x, y, x + this.width, y + this.height, null);
		} finally {
			g.dispose();
		}
		return new ImageIcon(icon);
	}

	@NotNull
	public Icon getSpriteIcon(int row, int column) {
		return getIcon(row, column);
	}
}

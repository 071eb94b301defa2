/*
 * Sizes and places a container's visible children one after another along a single row, with no
 * gaps between them. Hidden children are skipped both when the size is computed and when the
 * children are placed. The preferred and minimum sizes add up the children's widths and take the
 * tallest child's height.
 */
package norterex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import org.jetbrains.annotations.NotNull;

/**
 * Lays a toolbar's components out in one row at their preferred sizes, vertically centered; it
 * serves while a ToolBarManager rebuilds its grid.
 */
final class ToolBarLayout implements LayoutManager {
	/**
	 * Read only by toString.
	 */
	private final ToolBarManager manager;

	ToolBarLayout(@NotNull ToolBarManager manager) {
		this.manager = manager;
	}

	public void addLayoutComponent(String name, Component component) {
	}

	public void removeLayoutComponent(Component component) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, false);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, true);
	}

	/**
	 * Two visible children of 30x20 and 50x24, with insets of 2 on every side, give (30+50+4) x
	 * (24+4) = 84x28.
	 */
	private static Dimension size(Container parent, boolean minimum) {
		Insets insets = parent.getInsets();
		int width = 0;
		int height = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
			width += d.width;
			height = Math.max(height, d.height);
		}
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int x = insets.left;
		int height = parent.getHeight() - insets.top - insets.bottom;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			Dimension d = c.getPreferredSize();
			// A 30-high child in a 24-high row gets h=24; a 20-high child gets h=20 and is placed
			// (24-20)/2 = 2 pixels below the top inset.
			int h = Math.min(d.height, height);
			c.setBounds(x, insets.top + (height - h) / 2, d.width, h);
			// Widths are never reduced, so a row that is too narrow keeps going past the
			// container's right edge.
			x += d.width;
		}
	}

	public String toString() {
		return "ToolBarLayout[" + this.manager + "]";
	}
}

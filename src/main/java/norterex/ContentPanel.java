package norterex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the pages of a wizard or a preferences dialog, each added as a child, and shows one of
 * them at a time. Its preferred size fits the largest page, so switching pages keeps the size.
 */
public final class ContentPanel extends JPanel {

	private final List<SelectionListener> listeners = new CopyOnWriteArrayList<SelectionListener>();
	private Component content;

	public ContentPanel(@NotNull Container parent) {
		super(new PagesLayout());
		ComponentFactory3.attachComponent(this, parent);
	}

	@Override
	protected void addImpl(Component component, Object constraints, int index) {
		super.addImpl(component, constraints, index);
		// Only the page set with setContent is visible.
		component.setVisible(component == content);
	}

	/** Shows the page, which must be a child of this panel, and tells the listeners. */
	public void setContent(@NotNull JComponent component) {
		if (component.getParent() != this) {
			add(component);
		}
		content = component;
		for (int i = 0; i < getComponentCount(); i++) {
			getComponent(i).setVisible(getComponent(i) == component);
		}
		revalidate();
		repaint();
		for (SelectionListener listener : listeners) {
			listener.onSelected(component);
		}
	}

	/** The page shown, or null. */
	@Nullable
	public Component getComponent() {
		return content;
	}

	public void addListener(@NotNull SelectionListener listener) {
		listeners.add(listener);
	}

	public void removeListener(@NotNull SelectionListener listener) {
		listeners.remove(listener);
	}

	/** Gives every child the whole panel; the size fits the largest child. */
	private static final class PagesLayout implements LayoutManager {
		public void addLayoutComponent(String name, Component component) {
		}

		public void removeLayoutComponent(Component component) {
		}

		public Dimension preferredLayoutSize(Container parent) {
			return size(parent, true);
		}

		public Dimension minimumLayoutSize(Container parent) {
			return size(parent, false);
		}

		private static Dimension size(Container parent, boolean preferred) {
			int width = 0;
			int height = 0;
			for (int i = 0; i < parent.getComponentCount(); i++) {
				final Dimension size = preferred ? parent.getComponent(i).getPreferredSize() : parent.getComponent(i).getMinimumSize();
				width = Math.max(width, size.width);
				height = Math.max(height, size.height);
			}
			final Insets insets = parent.getInsets();
			return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
		}

		public void layoutContainer(Container parent) {
			final Insets insets = parent.getInsets();
			for (int i = 0; i < parent.getComponentCount(); i++) {
				parent.getComponent(i).setBounds(insets.left, insets.top,
					parent.getWidth() - insets.left - insets.right, parent.getHeight() - insets.top - insets.bottom);
			}
		}
	}
}

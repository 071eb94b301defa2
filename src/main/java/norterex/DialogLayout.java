package norterex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.MissingResourceException;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import com.jidesoft.docking.DockableFrame;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Layout, size, focus and clipboard helpers for the program's dialogs and panels.
 */
public final class DialogLayout {

	/** Border of the inline buttons and fields of the find bars: one pixel of room. */
	public static final Border border = BorderFactory.createEmptyBorder(1, 1, 1, 1);
	public static final Border DEFAULT_BORDER = BorderFactory.createEmptyBorder(4, 4, 4, 4);
	public static final Border emptyBorder = BorderFactory.createEmptyBorder();
	public static final Border TEXT_BORDER = BorderFactory.createEmptyBorder(0, 0, 0, 0);
	public static final Border titleBorder = BorderFactory.createEmptyBorder(1, 4, 1, 4);

	private DialogLayout() {
	}

	// sizes

	public static void setPreferredSize(@NotNull JComponent component, @NotNull Dimension size) {
		component.setPreferredSize(new Dimension(size));
	}

	public static void applyPreferredSize(@NotNull JComponent component, @NotNull Dimension size) {
		setPreferredSize(component, size);
	}

	/** Sets the preferred size and allows shrinking down to it. */
	public static void setSize(@NotNull JComponent component, @NotNull Dimension size) {
		component.setPreferredSize(new Dimension(size));
		component.setMinimumSize(new Dimension(size));
	}

	public static void applySize(@NotNull JComponent component, @NotNull Dimension size) {
		setSize(component, size);
	}

	public static void setSizes(@NotNull JComponent component, @NotNull Dimension minimum, @NotNull Dimension preferred) {
		component.setMinimumSize(new Dimension(minimum));
		component.setPreferredSize(new Dimension(preferred));
	}

	/** Fixes minimum, preferred and maximum size to the same value. */
	public static void setFixedSize(@NotNull JComponent component, @NotNull Dimension size) {
		component.setMinimumSize(new Dimension(size));
		component.setPreferredSize(new Dimension(size));
		component.setMaximumSize(new Dimension(size));
	}

	public static void fixSize(@NotNull JComponent component, @NotNull Dimension size) {
		setFixedSize(component, size);
	}

	/** Sizes a scroll pane to show its whole view without scrolling. */
	public static void pack(@NotNull JScrollPane pane) {
		Component view = pane.getViewport().getView();
		if (view == null) {
			return;
		}
		Dimension size = view.getPreferredSize();
		java.awt.Insets insets = pane.getInsets();
		pane.setPreferredSize(new Dimension(size.width + insets.left + insets.right, size.height + insets.top + insets.bottom));
	}

	/** The smaller of both sizes in each direction. */
	@NotNull
	public static Dimension min(@NotNull Dimension first, @NotNull Dimension second) {
		return new Dimension(Math.min(first.width, second.width), Math.min(first.height, second.height));
	}

	/** The size capped at the limit in each direction. */
	@NotNull
	public static Dimension apply(@NotNull Dimension size, @NotNull Dimension limit) {
		return min(size, limit);
	}

	/** The larger of both sizes in each direction. */
	@NotNull
	public static Dimension maxDimension(@NotNull Dimension first, @NotNull Dimension second) {
		return new Dimension(Math.max(first.width, second.width), Math.max(first.height, second.height));
	}

	@NotNull
	public static Rectangle copy(@NotNull Rectangle rectangle) {
		return new Rectangle(rectangle);
	}

	/** The screen area a window placed near the point may use. */
	@NotNull
	public static Rectangle copy(@NotNull Point point) {
		return java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}

	// layout and repaint

	public static void refresh(@NotNull JComponent component) {
		component.revalidate();
		component.repaint();
	}

	public static void relayout(@NotNull JComponent component) {
		refresh(component);
	}

	public static void revalidate(@NotNull JComponent component) {
		refresh(component);
	}

	/** Gives every child of the panel a transparent background, as the panel has. */
	public static void applyDefaults(@NotNull JComponent panel) {
		for (Component child : panel.getComponents()) {
			if (child instanceof JComponent && !(child instanceof javax.swing.text.JTextComponent)) {
				((JComponent) child).setOpaque(false);
			}
		}
		refresh(panel);
	}

	/** Styles a title component: transparent, no border, the title font. */
	public static void applyStyle(@NotNull JComponent component) {
		component.setOpaque(false);
		component.setBorder(emptyBorder);
		java.awt.Font font = UIManager.getFont("Label.font");
		if (font != null) {
			component.setFont(font);
		}
	}

	/** A label showing a message: wraps no text and keeps its height while empty. */
	public static void configureLabel(@NotNull JLabel label) {
		label.setVerticalAlignment(JLabel.TOP);
		label.setBorder(TEXT_BORDER);
		Dimension size = label.getPreferredSize();
		label.setMinimumSize(new Dimension(0, Math.max(size.height, label.getFontMetrics(label.getFont()).getHeight())));
	}

	/** Shows or hides the component. */
	public static void toggle(@NotNull JComponent component) {
		component.setVisible(!component.isVisible());
		Container parent = component.getParent();
		if (parent instanceof JComponent) {
			refresh((JComponent) parent);
		}
	}

	/** An HTML pane, read only, with the label font at the given size (the default size for null). */
	@NotNull
	public static JEditorPane createPaneContent(@Nullable Float fontSize) {
		JEditorPane pane = new JEditorPane();
		pane.setContentType("text/html");
		pane.setEditable(false);
		pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		java.awt.Font font = UIManager.getFont("Label.font");
		if (font != null) {
			pane.setFont(fontSize != null ? font.deriveFont(fontSize.floatValue()) : font);
		}
		return pane;
	}

	// windows

	@Nullable
	public static Window getWindow(@Nullable Component component) {
		if (component == null) {
			return null;
		}
		return component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
	}

	@Nullable
	public static Window windowOf(@Nullable Component component) {
		return getWindow(component);
	}

	/** The top-left point that centers a window of the size in the area. */
	@NotNull
	public static Point centerPoint(@NotNull Dimension size, @NotNull Rectangle area) {
		return new Point(area.x + (area.width - size.width) / 2, area.y + (area.height - size.height) / 2);
	}

	public static void centerOn(@NotNull Component component, @NotNull Rectangle area) {
		component.setLocation(centerPoint(component.getSize(), area));
	}

	/** Centers the component on its owner window, or on the screen when there is none. */
	public static void center(@NotNull Component component) {
		Window owner = component instanceof Window ? ((Window) component).getOwner() : getWindow(component.getParent());
		if (owner != null && owner.isShowing()) {
			centerOn(component, owner.getBounds());
		} else {
			centerOnScreen(component);
		}
	}

	public static void centerOnScreen(@NotNull Component component) {
		Rectangle screen = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		centerOn(component, screen);
	}

	/** Brings the component's window to the front, and the docked frame that holds it, as the Window menu does. */
	public static void ensureShowing(@NotNull Component component) {
		DockableFrame frame = (DockableFrame) SwingUtilities.getAncestorOfClass(DockableFrame.class, component);
		if (frame != null && frame.getDockingManager() != null) {
			frame.getDockingManager().activateFrame(frame.getKey());
		}
		Window window = getWindow(component);
		if (window != null) {
			if (!window.isShowing()) {
				window.setVisible(true);
			}
			window.toFront();
		}
	}

	public static void scrollIntoView(@NotNull Component component) {
		if (component instanceof JComponent) {
			JComponent c = (JComponent) component;
			c.scrollRectToVisible(new Rectangle(0, 0, c.getWidth(), c.getHeight()));
		}
	}

	// focus

	public static void requestFocus(@NotNull JComponent component) {
		component.requestFocusInWindow();
	}

	public static void focus(@NotNull JComponent component) {
		component.requestFocusInWindow();
	}

	public static void focusFirst(@NotNull JComponent component) {
		JComponent focusable = findFocusable(component);
		if (focusable != null) {
			focusable.requestFocusInWindow();
		}
	}

	/** The component itself or its first focusable, visible and enabled descendant (no label, panel, scroll pane or viewport). */
	@Nullable
	public static JComponent findFocusable(@Nullable JComponent component) {
		if (component == null) {
			return null;
		}
		if (component.isFocusable() && component.isEnabled() && component.isVisible() && !(component instanceof JLabel) && !(component instanceof javax.swing.JPanel) && !(component instanceof JScrollPane) && !(component instanceof javax.swing.JViewport)) {
			return component;
		}
		for (Component child : component.getComponents()) {
			if (child instanceof JComponent) {
				JComponent found = findFocusable((JComponent) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	// actions and events

	/** Binds the action's accelerator in the component while it has the focus. */
	public static void bindAction(@NotNull JComponent component, @NotNull Action action) {
		Object name = action.getValue(Action.NAME);
		KeyStroke keyStroke = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
		if (keyStroke == null) {
			return;
		}
		component.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, name);
		component.getActionMap().put(name, action);
	}

	public static boolean isDoubleClick(@NotNull MouseEvent event) {
		return SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2;
	}

	/** Whether the button has a selected state of its own (check box, radio or toggle button). */
	public static boolean isSelectable(@NotNull JComponent component) {
		return component instanceof javax.swing.JToggleButton || component instanceof javax.swing.JCheckBoxMenuItem || component instanceof javax.swing.JRadioButtonMenuItem;
	}

	/** The text field that edits an editable combo box, or null. */
	@Nullable
	public static JTextField editorFieldOf(@NotNull JComboBox comboBox) {
		Component editor = comboBox.getEditor() != null ? comboBox.getEditor().getEditorComponent() : null;
		return editor instanceof JTextField ? (JTextField) editor : null;
	}

	// clipboard

	public static void copyToClipboard(@NotNull String text) {
		StringSelection selection = new StringSelection(text);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}

	/** The system clipboard's contents, or null when it is not available. */
	@Nullable
	public static Transferable getClipboardContents(@Nullable Object requestor) {
		try {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			return clipboard.getContents(requestor);
		} catch (IllegalStateException e) {
			return null;
		} catch (java.awt.HeadlessException e) {
			return null;
		}
	}

	@Nullable
	public static Transferable clipboardContents(@Nullable Object requestor) {
		return getClipboardContents(requestor);
	}

	// values and resources

	@NotNull
	public static String toText(@Nullable Object value) {
		return value != null ? value.toString() : "";
	}

	@Nullable
	public static Icon iconOf(@Nullable Object value) {
		if (value instanceof Icon) {
			return (Icon) value;
		}
		if (value instanceof AbstractButton) {
			return ((AbstractButton) value).getIcon();
		}
		if (value instanceof JLabel) {
			return ((JLabel) value).getIcon();
		}
		return null;
	}

	/** A slightly lighter shade of the color, for title backgrounds. */
	@Nullable
	public static Color deriveColor(@Nullable Color color) {
		if (color == null) {
			return null;
		}
		float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		return Color.getHSBColor(hsb[0], hsb[1] * 0.8f, Math.min(1f, hsb[2] * 1.1f + 0.05f));
	}

	/** Loads an image from the class path; a missing resource throws MissingResourceException. */
	@NotNull
	public static ImageIcon loadImageIcon(@NotNull String path) {
		URL url = DialogLayout.class.getResource(path);
		if (url == null) {
			throw new MissingResourceException("image not found: " + path, DialogLayout.class.getName(), path);
		}
		return new ImageIcon(url);
	}

	@NotNull
	public static ImageIcon loadImage(@NotNull String path) {
		return loadImageIcon(path);
	}
}

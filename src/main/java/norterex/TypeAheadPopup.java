package norterex;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * Helper class that provides type-ahead search in a {@link JComponent}: typing a character or pasting text opens a
 * {@link SearchPopup} above the component's parent, and the arrow, Home and End keys move between matches.
 */
public abstract class TypeAheadPopup {
	final JComponent component;
	private SearchPopup popup;

	/**
	 * The popup closes when the component is disabled or loses focus.
	 */
	protected TypeAheadPopup(@NotNull JComponent component) {
		this.component = component;
		component.addKeyListener(new KeyForwarder(this));
		component.addPropertyChangeListener("enabled", new EnabledWatcher(this));
		component.addFocusListener(new FocusLostWatcher(this));
	}

	/**
	 * Updates the current search result after a content change, keeping the current search text.
	 */
	protected void updatePopup() {
		// Does nothing while no search is open.
		if (popup == null) {
			return;
		}

		popup.updateMatch();
	}

	final void dismissPopup() {
		if (popup != null) {
			popup.close();
			popup = null;
		}
	}

	/**
	 * While the popup is open it gets every key. Otherwise only a paste or a searchable typed
	 * character opens it. Events that are already consumed are ignored.
	 */
	void handleKeyEvent(KeyEvent ev) {
		if (ev.isConsumed()) {
			return;
		}

		if (popup != null) {
			popup.processKeyEvent(ev);
			return;
		}

		// Paste overrides typing:
		boolean paste = Platform.isMac() ? ev.isMetaDown() : ev.isControlDown();
		// Cmd-V on Mac and Ctrl-V elsewhere, on KEY_PRESSED only.
		if (paste && (ev.getKeyCode() == KeyEvent.VK_V) && (ev.getID() == KeyEvent.KEY_PRESSED)) {
			Transferable contents = DialogLayout.clipboardContents(this);
			if (contents != null) {
				try {
					showPopup(contents.getTransferData(DataFlavor.stringFlavor).toString());
				} catch (UnsupportedFlavorException ignored) {
				} catch (IOException ignored) {
				}
			}

			// Consumed even when the clipboard is empty or holds no text, so the paste never
			// reaches the component.
			ev.consume();
			return;
		}

		// Other shortcuts pass through to the component untouched.
		if ((ev.isAltDown()) | (ev.isControlDown()) | ev.isMetaDown()) {
			return;
		}

		// Only KEY_TYPED events carry a usable character.
		if (ev.getID() == KeyEvent.KEY_TYPED) {
			char ch = ev.getKeyChar();
			if (isSearchable(ch)) {
				showPopup(String.valueOf(ch));
				ev.consume();
			}
		}
	}

	/**
	 * Returns the index of the currently active element.
	 *
	 * @return	The index of the currently active element.
	 * @see	#selectIndex
	 */
	protected abstract int getSelectedIndex();

	/**
	 * Scrolls to and selects the element with the specified index.
	 *
	 * @see	#findMatch
	 */
	protected abstract void selectIndex(int index);

	/**
	 * Searches for an element whose text matches the given text, starting next to the given index and moving in the
	 * given direction.
	 *
	 * @param text	The searched text part.
	 * @param index	The index the search starts next to.
	 * @param direction	The direction of the search.
	 * @return	The index of the matching element, or -1, if no such element is found.
	 * @see	#getSelectedIndex
	 */
	protected abstract int findMatch(@NotNull String text, int index, int direction);

	/**
	 * Without a root pane the component is not displayed, so no popup opens.
	 */
	private void showPopup(@NotNull String text) {
		JRootPane box = component.getRootPane();
		if (box == null) {
			dismissPopup();
			return;
		}

		JLayeredPane pane = box.getLayeredPane();
		// The search begins at the current selection.
		popup = new SearchPopup(this, pane, text, getSelectedIndex());
		Dimension size = popup.getPreferredSize();

		Point loc = component.getParent().getLocationOnScreen();
		SwingUtilities.convertPointFromScreen(loc, pane);
		// Placed just above the parent and clamped to the pane's top edge. A parent at y=30 with a
		// 22 px popup gives y=8; at y=10 it gives 0.
		loc.y = Math.max(0, loc.y - size.height);
		popup.setLocation(loc);
	}

	/**
	 * Accepts letters and digits of any script, plus printable ASCII 33..126. Space and control
	 * characters do not open a search.
	 */
	private static boolean isSearchable(char ch) {
		if (Character.isLetterOrDigit(ch)) {
			return true;
		}

		return (ch > (' ')) && (ch < 127);
	}
}

/*
 * Shows a tooltip-styled panel on the popup layer, with a "Search For:" label and a SearchField,
 * and moves the owner's selection to matches. Keys forwarded by the owner reach the field first.
 * Only when the field consumed the event and the panel is still attached does a navigation step
 * run, searching with the current field text. showMatch turns the field red when nothing matches,
 * otherwise selects the match, and resizes the panel. close removes the panel from the layered
 * pane.
 */
package norterex;

import java.awt.Color;
import java.awt.event.KeyEvent;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;

/**
 * A tooltip-like panel that lets the user type a search term. The first match is selected, and the search field turns
 * red when nothing matches. The up and down cursor keys hop to the previous or next match.
 *
 * @see	TypeAheadPopup
 */
final class SearchPopup extends JPanel {
	private final Color errorColor = Color.RED;
	private final Color normalColor = UIManager.getColor("ToolTip.foreground");
	private final JLayeredPane layeredPane;
	private final SearchField field;
	private final TypeAheadPopup owner;

	public SearchPopup(@NotNull TypeAheadPopup owner, @NotNull JLayeredPane layeredPane, @NotNull String text, int match) {
		super();
		this.owner = owner;
		this.layeredPane = layeredPane;

		field = new SearchField(owner, this);
		field.setText(text);

		layeredPane.add(this, JLayeredPane.POPUP_LAYER);
		setBorder(UIManager.getBorder("ToolTip.border"));
		setOpaque(true);
		setBackground(UIManager.getColor("ToolTip.background"));

		GridBuilder cb = new GridBuilder(this);
		cb.addFixedColumn();
		cb.addDefaultColumnSpacing();
		cb.addFixedColumn();
		cb.addRow();

		cb.placeComponent(ComponentFactory3.addTextLabel("Search For:", this), 0, 0);
		cb.placeComponent(field, 0, 2);

		// Starting at match - 1 with direction 1 tries the current row first; e.g. with row 4
		// selected, the search starts at 3 and tests 4 first.
		showMatch(owner.findMatch(text, match - 1, 1));
	}

	@Override
	public void processKeyEvent(KeyEvent ev) {
		Object source = ev.getSource();
		// The field sees itself as the source; the original source is put back in finally even if
		// processing throws.
		ev.setSource(field);
		try {
			field.processKeyEvent(ev);
		} finally {
			ev.setSource(source);
		}

		if (!ev.isConsumed()) {
			return;
		}

		// Escape has already closed and removed the popup through dismissPopup, so nothing is left
		// to navigate.
		if (getParent() == null) {
			return;
		}

		handleNavigationKey(ev.getKeyCode());
	}

	public void updateMatch() {
		showMatch(findWrappedIndex(owner.getSelectedIndex() - 1, 1));
	}

	private void handleNavigationKey(int key) {
		int i;
		if (key == KeyEvent.VK_UP) {
			i = findWrappedIndex(owner.getSelectedIndex(), -1);
		} else if (key == KeyEvent.VK_DOWN) {
			i = findWrappedIndex(owner.getSelectedIndex(), 1);
		} else if (key == KeyEvent.VK_HOME) {
			// Home searches forward from -1, so row 0 is tried first; End searches backward from
			// 0, which wraps to the last row.
			i = findWrappedIndex(-1, 1);
		} else if (key == KeyEvent.VK_END) {
			i = findWrappedIndex(0, -1);
		} else {
			// Other consumed keys, such as Backspace after an edit, search again starting at the
			// current row.
			i = findWrappedIndex(owner.getSelectedIndex() - 1, 1);
		}

		showMatch(i);
	}

	private int findWrappedIndex(int index, int offset) {
		// Indexes below -1 are raised to -1, so the first row tried is never further back than
		// index 0 going forward.
		return owner.findMatch(field.getText(), Math.max(index, -1), offset);
	}

	private void showMatch(int i) {
		if (i < 0) {
			field.setForeground(errorColor);
		} else {
			field.setForeground(normalColor);
			owner.selectIndex(i);
		}

		// The text or color may change the needed size; the layered pane does not lay out the
		// panel, so the size is set here.
		setSize(getPreferredSize());
		revalidate();
	}

	public void close() {
		layeredPane.remove(this);
		layeredPane.revalidate();
		layeredPane.repaint();
	}
}

/*
 * Borderless, non-focusable text field that holds the search term inside a SearchPopup. Key events
 * reach it by forwarding, not through focus.
 */
package norterex;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

final class SearchField extends JTextField {
	private final TypeAheadPopup owner;

	public SearchField(@NotNull TypeAheadPopup owner, @NotNull Container addTo) {
		super();
		this.owner = owner;

		ComponentFactory3.attachComponent(this, addTo);
		setFocusable(false);
		setBorder(null);
		setBackground(null);
		setMargin(null);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension res = super.getPreferredSize();
		res.width += 10;
		return res;
	}

	@Override
	public void processKeyEvent(KeyEvent ev) {
		int code = ev.getKeyCode();
		// Backspace on an empty field is swallowed, so it does not close the popup.
		if ((code == KeyEvent.VK_BACK_SPACE) && (getDocument().getLength() == 0)) {
			ev.consume();
			return;
		}

		// These keys close the popup. Only Escape is consumed, so SearchPopup returns early for
		// the others and runs no navigation.
		if ((code == KeyEvent.VK_ENTER) || (code == KeyEvent.VK_ESCAPE) || (code == KeyEvent.VK_PAGE_UP)
		 || (code == KeyEvent.VK_PAGE_DOWN) || (code == KeyEvent.VK_LEFT) || (code == KeyEvent.VK_RIGHT)) {
			owner.dismissPopup();

			if (code == KeyEvent.VK_ESCAPE) {
				ev.consume();
			}
		} else {
			super.processKeyEvent(ev);

			// These keys are marked consumed after the field handles them. That tells SearchPopup
			// to run its navigation step for them.
			if ((code == KeyEvent.VK_BACK_SPACE) || (code == KeyEvent.VK_HOME) || (code == KeyEvent.VK_END)
			 || (code == KeyEvent.VK_UP) || (code == KeyEvent.VK_DOWN)) {
				ev.consume();
			}
		}
	}
}

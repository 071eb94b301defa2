package norterex;

import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Offers completions for a text field while the user types: after each change the subclass
 * computes the hints for the text; they show in a list below the text. Up and Down move in the
 * list, Enter or a click takes the hint, Escape closes the list.
 */
public abstract class CompletionPopupBase {
	private final JTextComponent textComponent;
	private final JList list = new JList();
	private final JPopupMenu popup = new JPopupMenu();
	private boolean accepting;

	protected CompletionPopupBase(@NotNull JTextComponent textComponent) {
		this.textComponent = textComponent;
		this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.list.setFocusable(false);
		this.list.setVisibleRowCount(8);
		this.popup.setFocusable(false);
		this.popup.add(new JScrollPane(this.list));
		textComponent.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				textChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				textChanged();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		textComponent.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				handleKey(e);
			}
		});
		this.list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				acceptSelected();
			}
		});
	}

	/**
	 * Computes the hints for the text (the selected item) and puts them with setListData; true when
	 * there are hints to show.
	 */
	public abstract boolean updateHints(Object selectedItem);

	/**
	 * Puts the chosen hint into the text.
	 */
	public abstract void acceptHint(Object hint);

	/**
	 * The text offset the list is shown under.
	 */
	protected int getCaretPositionForPopup() {
		return this.textComponent.getCaretPosition();
	}

	@NotNull
	protected final JTextComponent getTextComponent() {
		return this.textComponent;
	}

	protected final void setListData(Object[] hints) {
		this.list.setListData(hints);
		if (hints.length > 0)
			this.list.setSelectedIndex(0);
	}

	private void textChanged() {
		if (this.accepting)
			return;
		// The document is read after the change is complete.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (!CompletionPopupBase.this.textComponent.isShowing() || !CompletionPopupBase.this.textComponent.hasFocus()) {
					hide();
					return;
				}
				if (updateHints(CompletionPopupBase.this.textComponent.getText()))
					show();
				else
					hide();
			}
		});
	}

	private void show() {
		int x = 0;
		int y = this.textComponent.getHeight();
		try {
			Rectangle r = this.textComponent.modelToView(getCaretPositionForPopup());
			if (r != null)
				x = r.x;
		} catch (BadLocationException e) {
			x = 0;
		}
		this.popup.pack();
		this.popup.show(this.textComponent, x, y);
	}

	private void hide() {
		this.popup.setVisible(false);
	}

	private void handleKey(KeyEvent e) {
		if (!this.popup.isVisible())
			return;
		int size = this.list.getModel().getSize();
		int index = this.list.getSelectedIndex();
		switch (e.getKeyCode()) {
			case KeyEvent.VK_DOWN:
				if (size > 0)
					this.list.setSelectedIndex(Math.min(size - 1, index + 1));
				this.list.ensureIndexIsVisible(this.list.getSelectedIndex());
				e.consume();
				break;
			case KeyEvent.VK_UP:
				if (size > 0)
					this.list.setSelectedIndex(Math.max(0, index - 1));
				this.list.ensureIndexIsVisible(this.list.getSelectedIndex());
				e.consume();
				break;
			case KeyEvent.VK_ENTER:
				acceptSelected();
				e.consume();
				break;
			case KeyEvent.VK_ESCAPE:
				hide();
				e.consume();
				break;
			default:
		}
	}

	private void acceptSelected() {
		Object hint = this.list.getSelectedValue();
		hide();
		if (hint == null)
			return;
		this.accepting = true;
		try {
			acceptHint(hint);
		} finally {
			this.accepting = false;
		}
	}
}

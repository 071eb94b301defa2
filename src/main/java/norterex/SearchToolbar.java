/*
 * Draws a thin map of the pane's whole document: each line that the host's style model colours
 * gets a filled, bordered mark at its proportional height, and a dark line marks the caret line.
 * The constructor makes the strip repaint on edits, on a replaced document and on caret moves. A
 * mouse press maps its height back to a line, shows that line and focuses the editor.
 */
package norterex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;

/**
 * The narrow strip beside a pane that shows where its coloured blocks lie in the whole document
 * and where the caret is. A click moves the caret to the line at that height.
 */
public final class SearchToolbar extends JComponent {

	/**
	 * Fixed width in pixels; only the height is left to the layout.
	 */
	private static final int WIDTH = 12;

	@NotNull
	private final SearchPane pane;

	public SearchToolbar(@NotNull final SearchPane pane, @NotNull JComponent parent) {
		this.pane = pane;
		setPreferredSize(new Dimension(WIDTH, 100));
		setMinimumSize(new Dimension(WIDTH, 10));
		setToolTipText("Click to go to the line");
		final EditorContainer editor = pane.getEditor();
		// Kept in a variable so the property listener below can move it from a replaced document
		// to the new one; otherwise edits in a new document would not repaint.
		final DocumentListener documentListener = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				repaint();
			}

			public void removeUpdate(DocumentEvent e) {
				repaint();
			}

			public void changedUpdate(DocumentEvent e) {
				repaint();
			}
		};
		editor.getDocument().addDocumentListener(documentListener);
		editor.addPropertyChangeListener("document", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if (event.getOldValue() instanceof javax.swing.text.Document) {
					((javax.swing.text.Document) event.getOldValue()).removeDocumentListener(documentListener);
				}
				editor.getDocument().addDocumentListener(documentListener);
				repaint();
			}
		});
		editor.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				repaint();
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int count = pane.getDocument().getRoot().lineCount();
				// Guards the division below; an empty document or a zero-height strip ignores the
				// press.
				if (count > 0 && getHeight() > 0) {
					pane.showLine(e.getY() * count / getHeight());
					pane.getEditor().requestFocusInWindow();
				}
			}
		});
		parent.add(this);
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getParent() != null ? getParent().getBackground() : Color.lightGray);
		g.fillRect(0, 0, getWidth(), getHeight());
		StyleModel model = pane.getHost().getModel();
		DiffInput lines = pane.getDocument().getRoot();
		int height = getHeight();
		// Holds the input's lock so the count and the lines read below stay consistent during
		// painting.
		synchronized (lines) {
			int count = lines.lineCount();
			if (count == 0 || model == null) {
				return;
			}
			// At least 2 pixels, so coloured lines stay visible when lines outnumber pixels: a
			// height of 300 with 1000 lines gives 0, which is raised to 2.
			int markHeight = Math.max(2, height / count);
			for (int i = 0; i < count; i++) {
				ShadedColors colors = model.getStyle(lines.lineAt(i));
				if (colors != null) {
					int y = i * height / count;
					g.setColor(colors.getBackground());
					g.fillRect(1, y, getWidth() - 2, markHeight);
					g.setColor(colors.getBorder());
					// drawRect covers width + 1 pixels, so getWidth() - 3 gives the border the
					// same extent as the fill's getWidth() - 2.
					g.drawRect(1, y, getWidth() - 3, markHeight - 1);
				}
			}
			int caretY = pane.getCaretLine() * height / count;
			g.setColor(Color.darkGray);
			g.drawLine(0, caretY, getWidth(), caretY);
		}
	}
}

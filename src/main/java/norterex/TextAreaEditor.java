/*
 * A multi-line text editor backed by a JTextArea inside a PopupScrollPane, with an undo and
 * clipboard context menu and selection on focus loss. It always reports itself as required. It
 * trims spaces, tabs and line breaks from both ends of its text, and it can build a border that
 * offsets its label by the insets of the text area and the scroll pane.
 */
package norterex;

import java.awt.Container;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

/**
 * A multi-line text field component which allows input of arbitrary text.
 */
public class TextAreaEditor extends TextEditorBase {
	private final JTextArea textArea = UndoSupport.createTextArea();

	private final JComponent scrollPane;

	public TextAreaEditor(String label, @NotNull Container container) {
		super(label, container);

		// set components
		textArea.addFocusListener(TextSelection.getInstance());

		PopupSupport.install(textArea, this, false);

		if (label != null)
			setLabelFor(textArea);

		// Replaces the base delimiters, which are space and tab, so that line breaks at either end
		// are trimmed too.
		setDelimiters(" \t\r\n");
		// The scroll pane is built once here, and every createComponent call returns it.
		scrollPane = new PopupScrollPane(textArea, container);
	}

	@NotNull
	@Override
	protected JComponent createComponent(Container container) {
		return scrollPane;
	}

	@NotNull
	@Override
	public JTextComponent getTextComponent() {
		return textArea;
	}

	@Override
	protected void populateContextMenu(ContextMenuBuilder menu) {
		menu.add(EditAction.createUndo(textArea));
		menu.addSeparator();
		menu.add(EditAction.createCut(textArea));
		menu.add(EditAction.createCopy(textArea));
		menu.add(EditAction.createPaste(textArea));
		menu.addSeparator();
		menu.add(EditAction.createSelectAll(textArea));
	}

	@Override
	public boolean isRequired() {
		return true;
	}

	public final void setLineWrap(boolean v) {
		textArea.setLineWrap(v);
	}

	public final void setWordWrap(boolean v) {
		textArea.setWrapStyleWord(v);
	}

	public final void updateBorder() {
		Border border = createBorder();
		getLabel().setBorder(border);
	}

	public Border createBorder() {
		Insets top = textArea.getInsets();
		Insets bottom = getFieldComponent().getInsets();
		// With text area insets of 2 top and 2 bottom and scroll pane insets of 1 and 1, the
		// border is 3 at top and 3 at bottom, with nothing on the sides.
		return new EmptyBorder(top.top + bottom.top, 0, top.bottom + bottom.bottom, 0);
	}

}

/*
 * Labelled password editor built on TextEditorBase. It adds a JPasswordField to the container,
 * enables input methods on it, and installs the shared selection focus listener and a reduced
 * context menu. Text is read through getPassword. getCleanText returns cachedText when the field
 * counts as blank, that is, when it holds only spaces, and the normal text otherwise.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

public final class PasswordFieldEditor extends TextEditorBase {
	private final JPasswordField passwordField;

	private String cachedText;

	public PasswordFieldEditor(final String label, @NotNull final Container container) {
		super(label, container);
		passwordField = ComponentFactory3.addPasswordField(container);
		Diagnostics.note("the next line is necessary to work around http://bugs.sun.com/bugdatabase/view_bug.do?bug_id=6703772");
		// JPasswordField turns input methods off by default; this turns them back on.
		passwordField.enableInputMethods(true);
		passwordField.addFocusListener(TextSelection.getInstance());
		attachTextComponent(passwordField);
	}

	/** Installs the field's context menu and links the label to it. */
	private void attachTextComponent(final JPasswordField field) {
		PopupSupport.install(field, this, false);
		setLabelFor(field);
	}

	@NotNull
	@Override
	protected JComponent createComponent(final Container container) {
		final JPasswordField passwordField = this.passwordField;
		return passwordField;
	}

	@NotNull
	@Override
	public JTextComponent getTextComponent() {
		final JPasswordField passwordField = this.passwordField;
		return passwordField;
	}

	@Override
	protected void populateContextMenu(ContextMenuBuilder builder) {
		// The menu has undo, paste and select all but no cut or copy, so the password cannot be
		// copied out through it.
		builder.add(EditAction.createUndo(passwordField));
		builder.addSeparator();
		builder.add(EditAction.createPaste(passwordField));
		builder.addSeparator();
		builder.add(EditAction.createSelectAll(passwordField));
	}

	@Override
	protected String readText() {
		// getPassword returns a char array, which is turned into a String here.
		return new String(passwordField.getPassword());
	}

	public String getCleanText() {
		if (this.isBlank()) {
			return cachedText;
		} else {
			return getText2();
		}
	}

	public boolean isBlank() {
		// Blank means getTextOrNull gives null and the raw field text contains only space
		// characters.
		if (getTextOrNull() != null) {
			return false;
		} else {
			return Settings2.containsOnly(getTextComponent().getText(), ' ');
		}
	}

	public void setColumns(final int numberOfColumns) {
		passwordField.setColumns(numberOfColumns);
		// Pins the minimum size to the preferred width so layouts cannot shrink the field below
		// its columns; zero columns leaves the minimum size as it was.
		if (numberOfColumns > 0) {
			passwordField.setMinimumSize(passwordField.getPreferredSize());
		}
	}

	/**
	 * Fills the field with spaces.
	 */
	public void fillWithSpaces() {
		// Nine spaces, which isBlank checks through its spaces-only test.
		setText("         ");
	}
}

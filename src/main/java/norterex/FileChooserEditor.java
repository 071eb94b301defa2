/*
 * Text field with a browse button for picking a file; subclasses supply the chooser through
 * resolveFile. Browsing passes the current text as a File, or null when there is none. A non-null
 * result is written back as an absolute path and followed by fireChanged. A null result leaves the
 * text untouched. getFile turns the text back into a File and makes it absolute only when the
 * absolute flag is set.
 */
package norterex;

import java.awt.Container;
import java.io.File;

import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FileChooserEditor extends BrowseTextField {
	private final DialogOwner fileType;
	private final boolean absolute;

	/**
	 * Returning null, for example on cancel, makes onBrowse leave the field and its listeners
	 * alone.
	 */
	protected abstract File resolveFile(File file, final DialogOwner fileType);

	protected FileChooserEditor(final String label, @NotNull final DialogOwner fileType, final boolean absolute, @NotNull final Container owner) {
		super(label, Icons.getEditorFileChooser(), DialogStrings.getChoose(), owner);
		this.fileType = fileType;
		this.absolute = absolute;
	}

	@Override
	protected final void onBrowse() {
		requestFocus();
		final String text = getTextOrNull();
		File file;
		file = resolveFile(text != null ? new File(text) : null, fileType);
		if (file == null) {
			return;
		}

		setText(file.getAbsolutePath());
		fireChanged();
	}

	@NotNull
	@Override
	protected JTextField createTextField(final Container owner) {
		final JTextField field = super.createTextField(owner);
		// Thirty columns sets the field's preferred width.
		field.setColumns(30);
		return field;
	}

	@Nullable
	public final File getFile() {
		final String text = getTextOrNull();
		if (text == null) {
			return null;
		}

		File file = new File(text);
		// With absolute false, "docs/a.txt" stays relative; with true, it is resolved against the
		// working directory.
		return absolute ? file.getAbsoluteFile() : file;
	}

	public final void setFile(@Nullable final File file) {
		// Null clears the text. getPath keeps a relative file relative, unlike onBrowse, which
		// always stores an absolute path.
		setText(file != null ? file.getPath() : null);
	}
}

package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.text.BadLocationException;

import org.jetbrains.annotations.NotNull;

/**
 * Opens repositories for commands, asking the user through the dialog owner where needed; and
 * loads text files into documents for the built-in editor.
 */
public final class DocumentLoader implements RepositoryOpener {

	/** The file's text, decoded with the encoding, as an editable document. */
	@NotNull
	public static SwingDocument load(@NotNull File file, @NotNull String encoding) throws IOException {
		final String text = new String(Files.readAllBytes(file.toPath()), encoding);
		final SwingDocument document = new SwingDocument();
		try {
			document.insertString(0, text, null);
		} catch (BadLocationException e) {
			// offset 0 of a new document always exists
			throw new AssertionFailure(e);
		}
		return document;
	}

	private final ContextRepoSource source;
	private final DialogOwner owner;

	public DocumentLoader(@NotNull ContextRepoSource source, @NotNull DialogOwner owner) {
		this.source = source;
		this.owner = owner;
	}

	@NotNull
	public CommandParams open(@NotNull PathResolver2 root) {
		return source.getRepository(root, owner);
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One side of a comparison as it was read: its document and the line separator found in it.
 */
public final class SideContent {

	@NotNull
	private final SwingDocument document;
	@Nullable
	private final LineSeparator lineSeparator;

	public SideContent(@NotNull SwingDocument document, @Nullable LineSeparator lineSeparator) {
		this.document = document;
		this.lineSeparator = lineSeparator;
	}

	@NotNull
	public SwingDocument getDocument() {
		return document;
	}

	/** The separator found in the content; null when it has no line break. */
	@Nullable
	public LineSeparator getLineSeparator() {
		return lineSeparator;
	}
}

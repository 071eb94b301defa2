package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * What is known about the format of a text: its line separator and the text format (encoding,
 * separator) it is written back with. Either may be unknown.
 */
public interface MergeOptions2 {

	/** The separator found in the text, or null when unknown. */
	@Nullable
	default LineSeparator getLineSeparator() {
		return null;
	}

	/** The format for writing the text; by default the one of the known line separator. */
	@Nullable
	default TextFormat getOptions() {
		LineSeparator separator = getLineSeparator();
		return separator != null ? TextFormat.forLineSeparator(separator.getText()) : null;
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One line of command output and whether it came from stderr.
 */
final class MixedTextEntry {

	@NotNull
	final String text;
	final boolean error;

	MixedTextEntry(@NotNull String text, boolean error) {
		this.text = text;
		this.error = error;
	}
}

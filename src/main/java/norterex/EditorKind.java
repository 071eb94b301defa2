package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Kinds of editor panes that are not part of a compare. PLAIN colours no line, as the font
 * preview shows plain text.
 */
public enum EditorKind implements SearchHost, StyleModel {
	PLAIN;

	public StyleModel getModel() {
		return this;
	}

	@Nullable
	public ShadedColors getStyle(ConflictLine line) {
		return null;
	}

	@Nullable
	public ShadedColors getEndStyle(ConflictLine line, boolean fileDirection) {
		return getStyle(line);
	}

	@Nullable
	public ShadedColors getStartStyle(ConflictLine line, boolean fileDirection) {
		return getStyle(line);
	}

	public StyleRange createRange(ConflictLine line, ShadedColors left, ShadedColors right) {
		return new StyleRange(line, left, right);
	}
}

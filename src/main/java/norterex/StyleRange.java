package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The look of a line in a block: the line with the colours it starts and ends with (null where
 * the line has none).
 */
public final class StyleRange {

	@NotNull
	private final ConflictLine line;
	@Nullable
	private final ShadedColors startColors;
	@Nullable
	private final ShadedColors endColors;

	public StyleRange(@NotNull ConflictLine line, @Nullable ShadedColors startColors, @Nullable ShadedColors endColors) {
		this.line = line;
		this.startColors = startColors;
		this.endColors = endColors;
	}

	@NotNull
	public ConflictLine getLine() {
		return line;
	}

	@Nullable
	public ShadedColors getStartColors() {
		return startColors;
	}

	@Nullable
	public ShadedColors getEndColors() {
		return endColors;
	}
}

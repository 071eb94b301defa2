package norterex;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The look of a line in a compare pane: its background and the colour of the line drawn around
 * its block, which is a darker shade of the background.
 */
public final class ShadedColors {

	@NotNull
	private final Color background;
	@NotNull
	private final Color border;

	public ShadedColors(@NotNull Color background) {
		this(background, background.darker());
	}

	public ShadedColors(@NotNull Color background, @NotNull Color border) {
		this.background = background;
		this.border = border;
	}

	/** The colours of the background, or null for none. */
	@Nullable
	public static ShadedColors of(@Nullable Color background) {
		return background != null ? new ShadedColors(background) : null;
	}

	@NotNull
	public Color getBackground() {
		return background;
	}

	@NotNull
	public Color getBorder() {
		return border;
	}
}

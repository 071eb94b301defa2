package norterex;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

/**
 * The colors of an exported diff: of added, removed and changed lines.
 */
public interface ExportOptions {

	@NotNull
	Color addedColor();

	@NotNull
	Color removedColor();

	@NotNull
	Color changedColor();
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Paints a vector icon onto a canvas, in icon units.
 */
public interface IconPainter {

	void paint(@NotNull IconCanvas canvas);
}

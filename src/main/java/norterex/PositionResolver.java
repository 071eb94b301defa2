package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Turns a block of a line diff into the offsets of its text on one side.
 */
public interface PositionResolver {

	int resolveStart(@NotNull DiffChange change);

	int resolveEnd(@NotNull DiffChange change);
}

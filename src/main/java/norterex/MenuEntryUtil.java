package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers for collections of paths.
 */
public final class MenuEntryUtil {

	private MenuEntryUtil() {
	}

	/**
	 * The paths as a new list in their natural order.
	 */
	@NotNull
	public static List toList(@NotNull Collection paths) {
		final List list = new ArrayList(paths);
		Collections.sort(list);
		return list;
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Describes objects for error messages and logs.
 */
public final class DebugStrings {

	private DebugStrings() {
	}

	/**
	 * The class name and the text of the object, for example "FilePath[src/Main.java]"; "null" for
	 * null.
	 */
	@NotNull
	public static String describe(@Nullable Object value) {
		if (value == null) {
			return "null";
		}
		return value.getClass().getName() + "[" + value + "]";
	}
}

package norterex;

/**
 * Range checks and clamping on closed intervals [min, max].
 */
public final class IntervalUtil {

	private IntervalUtil() {
	}

	/** Whether min <= value <= max. */
	public static boolean contains(int min, int value, int max) {
		return min <= value && value <= max;
	}

	public static boolean inRange(int min, int value, int max) {
		return contains(min, value, max);
	}

	public static boolean isBetween(int min, int value, int max) {
		return contains(min, value, max);
	}

	public static boolean isInRange(long min, long value, long max) {
		return min <= value && value <= max;
	}

	/** The value moved into [min, max]. */
	public static int clamp(int min, int value, int max) {
		return Math.max(min, Math.min(value, max));
	}

	/** The length of the overlap of [start1, end1) and [start2, end2), 0 when they are apart. */
	public static int overlap(int start1, int end1, int start2, int end2) {
		return Math.max(0, Math.min(end1, end2) - Math.max(start1, start2));
	}
}

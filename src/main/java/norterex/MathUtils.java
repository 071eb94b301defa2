package norterex;

/**
 * Small number helpers.
 */
final class MathUtils {
	private MathUtils() {
	}

	/**
	 * The smallest integer not below value: 41.6 gives 42, 41.0 gives 41.
	 */
	static int roundUp(double value) {
		return (int) Math.ceil(value);
	}
}

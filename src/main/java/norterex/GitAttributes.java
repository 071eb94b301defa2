package norterex;

/**
 * Settings of the Git attributes written for SVN properties.
 */
public final class GitAttributes {

	private static volatile int sizeThreshold = 131072;

	private GitAttributes() {
	}

	/** Files larger than this many bytes are not inspected for their end-of-line style. */
	public static int getSizeThreshold() {
		return sizeThreshold;
	}

	public static void setSizeThreshold(int threshold) {
		sizeThreshold = threshold;
	}
}

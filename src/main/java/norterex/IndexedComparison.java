package norterex;

/**
 * Two sequences compared element by element by index, as a diff algorithm needs them.
 */
public interface IndexedComparison {
	int getLeftCount();

	int getRightCount();

	boolean isLeftRightEqual(int leftIndex, int rightIndex) throws CanceledException;

	/**
	 * Whether two elements of the left sequence are equal.
	 */
	boolean isLeftEqual(int index1, int index2);

	/**
	 * Whether two elements of the right sequence are equal.
	 */
	boolean isRightEqual(int index1, int index2);
}

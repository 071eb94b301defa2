package norterex;

/**
 * Takes the lines of the two sides to compare, with the context that can cancel the comparison.
 */
public interface LineArrayInput {
	void setLines(String[] left, String[] right, ProgressContext context);
}

package norterex;

/**
 * Rewrites the lines a git process prints before they reach the output.
 */
public interface Transformer {

	/** The line to show instead of line; null drops it. */
	String transform(String line);
}

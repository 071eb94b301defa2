package norterex;

/**
 * Decides whether a text matches.
 */
public interface TextPredicate {

	boolean test(String text);
}

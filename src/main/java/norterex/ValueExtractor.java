package norterex;

/**
 * Gives the model value a tree node stands for.
 */
public interface ValueExtractor {

    Object toValue(Node node);
}

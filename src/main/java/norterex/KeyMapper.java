package norterex;

/**
 * Maps an item to the key it is looked up by.
 */
public interface KeyMapper<I, K> {

	K toKey(I item);
}

package norterex;

/**
 * Gives the name shown for an object.
 */
public interface NameProvider<T> {
	String getName(T object);
}

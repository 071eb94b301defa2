package norterex;

/**
 * A value built on request, for example on the event dispatch thread.
 */
public interface ValueProvider<T> extends Supplier<T> {
}

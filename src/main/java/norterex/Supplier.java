package norterex;

/**
 * A computation that gives a value, for example one run on the event thread for a background
 * task.
 */
public interface Supplier<T> extends java.util.function.Supplier<T> {

  T get();
}

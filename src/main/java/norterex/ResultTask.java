package norterex;

/**
 * A value computed on the thread a caller hands it to, for example the event dispatch thread.
 */
public interface ResultTask<T> extends Supplier<T> {
}

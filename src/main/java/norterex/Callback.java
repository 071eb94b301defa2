package norterex;

public interface Callback
{
    void cancel(final CommandOutput output);

    /**
     * Aborts the operation in progress; the same as cancel.
     */
    default void abort(final CommandOutput output)
    {
        cancel(output);
    }
}

package norterex;

public interface Callback
{
    void cancel(final CommandOutput output);
}

package norterex;

/**
 * Asked by long operations whether they have been cancelled.
 */
public interface Monitor
{
	boolean isCancelled();
}

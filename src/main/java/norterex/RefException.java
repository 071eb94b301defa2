package norterex;

/**
 * Tells that an implementation could not carry out a ref operation, so another one has to try;
 * the reason is given as cause.
 */
public class RefException extends DetailedException
{
	public RefException()
	{
		super("The ref operation could not be carried out.");
	}

	public RefException(final String message)
	{
		super(message);
	}

	public RefException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}

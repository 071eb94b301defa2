package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * A failure of the program's own operations. Created without a message it means the operation
 * was cancelled.
 */
public class NorteRexException extends DetailedException
{
	public NorteRexException()
	{
		super("Operation cancelled.");
	}

	public NorteRexException(final String message)
	{
		super(message);
	}

	public NorteRexException(final String message, @Nullable final String detail)
	{
		super(message, detail);
	}

	public NorteRexException(final String message, final Throwable cause)
	{
		super(message, cause);
	}

	public NorteRexException(final Throwable cause)
	{
		super(cause);
	}
}

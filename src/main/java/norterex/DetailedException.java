package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * A failure with a message for the user and, optionally, a detail text shown beside it.
 */
public class DetailedException extends Exception
{
	@Nullable
	private final String detail;

	public DetailedException(final String message)
	{
		this(message, (String)null);
	}

	public DetailedException(final String message, @Nullable final String detail)
	{
		super(message);
		this.detail = detail;
	}

	public DetailedException(final String message, final Throwable cause)
	{
		super(message, cause);
		this.detail = null;
	}

	/** Takes over the cause's message. */
	public DetailedException(final Throwable cause)
	{
		this(cause, null);
	}

	public DetailedException(final Throwable cause, @Nullable final String detail)
	{
		super(cause.getMessage(), cause);
		this.detail = detail;
	}

	@Nullable
	public String getDetail()
	{
		return detail;
	}
}

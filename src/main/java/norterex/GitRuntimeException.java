/*
 * Unchecked exception for Git failures, offering the four standard RuntimeException constructors
 * unchanged.
 */
package norterex;

public class GitRuntimeException extends RuntimeException
{
	public GitRuntimeException()
	{
		super();
	}

	public GitRuntimeException( String message )
	{
		super( message );
	}

	public GitRuntimeException( String message, Throwable cause )
	{
		super( message, cause );
	}

	public GitRuntimeException( Throwable cause )
	{
		super( cause );
	}
}

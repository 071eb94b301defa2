package norterex;

/**
 * Thrown where the code reaches a state it rules out; unchecked, like AssertionError but
 * independent of the -ea switch.
 */
public class AssertionFailure extends RuntimeException
{
	public AssertionFailure()
	{
		super("assertion failed");
	}

	public AssertionFailure( String message )
	{
		super( message );
	}

	public AssertionFailure( String message, Throwable cause )
	{
		super( message, cause );
	}

	public AssertionFailure( Throwable cause )
	{
		super( cause );
	}
}

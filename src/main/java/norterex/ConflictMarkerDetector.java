/*
 * Recognizes conflict marker lines: seven '<' plus a space starts, exactly seven '=' separates,
 * seven '>' plus a space ends.
 */
package norterex;

final class ConflictMarkerDetector implements ConflictMarkers
{
	public boolean isConflictStart( String line )
	{
		return line.startsWith( "<<<<<<< " );
	}

	public boolean isConflictSeparator( String line )
	{
		return line.equals( "=======" );
	}

	public boolean isConflictEnd( String line )
	{
		return line.startsWith( ">>>>>>> " );
	}
}

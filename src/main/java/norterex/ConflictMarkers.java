package norterex;

/**
 * Recognizes the lines git writes around a conflict: start, separator and end.
 */
public interface ConflictMarkers
{
	boolean isConflictStart( String line );

	boolean isConflictSeparator( String line );

	boolean isConflictEnd( String line );

	default boolean isStartMarker( String line )
	{
		return isConflictStart( line );
	}

	default boolean isMiddleMarker( String line )
	{
		return isConflictSeparator( line );
	}

	default boolean isEndMarker( String line )
	{
		return isConflictEnd( line );
	}
}

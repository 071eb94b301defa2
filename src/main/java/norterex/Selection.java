package norterex;

/**
 * Marker type passed to SelectionListener2 when a selection changes.
 */
public interface Selection
{
	// marker interface
}

package norterex;

/**
 * Something the view shows under a name.
 */
public interface Source
{
	String getName();
}

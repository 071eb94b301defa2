package norterex;

/**
 * The entry a tree walk stands on: its path and, for each walked tree, that tree's side of it.
 */
public interface RepoEntry
{
	/** The path of the entry, relative to the walked trees' root. */
	String getPath();

	/** The entry of the given tree, which may be missing there. */
	EntryHalf getEntry(int side);

	default EntryHalf getSide(int side)
	{
		return getEntry(side);
	}
}

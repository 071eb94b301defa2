package norterex;

/**
 * A directory change that names the repository entry it belongs to.
 */
public interface EntryChange
{
  RepositoryEntry2 getEntry();
}

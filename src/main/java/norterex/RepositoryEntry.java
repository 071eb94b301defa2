package norterex;

import java.util.List;

/**
 * Repository node with its descriptor, name, URL, remotes and nested child entries.
 */
public interface RepositoryEntry
{

	CommitId2 getDescriptor();

	String getName();

	String getUrl();

	List getRemotes();

	List getChildren();

	/** The parent commits' entries, the first parent first. */
	List getParents();

	/** The parents a cherry-pick of this commit can be taken against. */
	default List getBranches()
	{
		return getParents();
	}
}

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
}

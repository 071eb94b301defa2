package norterex;

import java.util.List;

/**
 * The repositories a window shows.
 */
public interface RepositoryCollection {

	/** All of them, in the order shown. */
	List getAll();
}

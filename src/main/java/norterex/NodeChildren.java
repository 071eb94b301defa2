package norterex;

import java.util.List;

/**
 * Gives the child nodes of a tree node that the tree shows.
 */
public interface NodeChildren
{
	List getChildren( Object parent );
}

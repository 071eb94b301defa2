package norterex;

import java.util.List;

/**
 * Lists the items (files) a node holds; expanded includes those of its descendants.
 */
public interface ItemLister
{
	List listItems( Object object, boolean expanded );
}

package norterex;

import java.util.List;

/**
 * Takes back items dragged out of a list, e.g. when they are dropped onto the list they came from.
 */
public interface MoveValidator {

	boolean canReturn(List items);

	void returnItems(List items);
}

package norterex;

/**
 * Callback which receives a context menu.
 */

public interface ItemConsumer
{
	/**
	 * Accepts the given menu.
	 *
	 * @param menu the menu
	 */
	void accept( ContextMenuBuilder menu );
}

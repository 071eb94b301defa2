/*
 * Fans repository events out to registered RepositoryListeners, and offers static helpers for
 * command logging and the default dialog owner. Each notify method copies the listener list under
 * its lock and calls the listeners outside it. A listener may therefore register another during a
 * callback without a ConcurrentModificationException. accept and acceptOther attach this composite
 * to a FileTask and detach it again.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
* @noinspection ALL
*/
public final class CompositeListener implements RepositoryListener
{
	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.commands");

	/**
	 * The owner of dialogs of commands started without a window: the registry's default host.
	 */
	public static DialogOwner getOwner()
	{
		return WindowRegistry.instance.getDefaultHost();
	}

	/**
	 * debug and logInfo both write through the norterex.commands logger.
	 */
	public static void debug(String message)
	{
		LOG.debug(message);
	}

	public static void logInfo(String message)
	{
		LOG.info(message);
	}


	public void notifyEvent(FileTaskBase event)
	{
		final List listeners;
		synchronized (this.listeners)
		{
			// Snapshot taken under the lock; a listener added during delivery only gets later
			// events.
			listeners = new ArrayList(this.listeners);
		}

		for (final Iterator iterator = listeners.iterator(); iterator.hasNext();)
		{
			final RepositoryListener listener = (RepositoryListener) iterator.next();
			listener.notifyEvent(event);
		}
	}

	public void notifyUpdate(final ListItem e)
	{
		final List listeners;
		synchronized (this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}

		for (final Iterator iterator = listeners.iterator(); iterator.hasNext();)
		{
			final RepositoryListener listener = (RepositoryListener) iterator.next();
			listener.notifyUpdate(e);
		}
	}

	public void notifyChange(final ChangesLoadedEvent e)
	{
		final List listeners;
		synchronized (this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}

		for (final Iterator iterator = listeners.iterator(); iterator.hasNext();)
		{
			final RepositoryListener listener = (RepositoryListener) iterator.next();
			listener.notifyChange(e);
		}
	}

	public void notifyEventWithSet(FileTaskBase event, final Set changes)
	{
		final List listeners;
		synchronized (this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}

		for (final Iterator iterator = listeners.iterator(); iterator.hasNext();)
		{
			final RepositoryListener listener = (RepositoryListener) iterator.next();
			listener.notifyEventWithSet(event, changes);
		}
	}

	public void accept(final FileTask task)
	{
		// Registers this composite as a listener of the task; acceptOther removes it again.
		task.addListener(this);
	}

	public void acceptOther(final FileTask task)
	{
		task.removeListener(this);
	}

	public void addListener(final RepositoryListener listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}

	public void notifyRemoved(ChangeRemovedEvent listItem) {
		// A removal reaches listeners as notifyUpdate, with the event cast to ListItem.
		notifyUpdate((ListItem) listItem);
	}

	/**
	 * Guarded by its own monitor, which addListener and every notify snapshot lock on.
	 */
	private final List listeners =
		new ArrayList();
}

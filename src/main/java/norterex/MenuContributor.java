/*
 * Collects actions in a Window2 under ActionKeys, tagged with its ActionSource, and pushes them to
 * a MenuBuilder sink. Registering with a MenuContributorRegistry pushes all current actions at
 * once, and each refreshAll pushes them again. addItem only stores, so actions added after
 * registration reach the sink on the next push.
 */
package norterex;

import java.util.Iterator;

public class MenuContributor
{
	public MenuContributor(ActionSource source, MenuContributorRegistry registry, MenuBuilder sink)
	{
		// Starts with a fresh Window2 as its action store.
		this(source, new Window2(), registry, sink);
	}

	public MenuContributor(ActionSource source, Window2 root, MenuContributorRegistry registry, MenuBuilder sink)
	{
		if(source == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		if(root == null) throw new IllegalArgumentException ("Argument 1 for @NotNull parameter must not be null");
		if(registry == null) throw new IllegalArgumentException ("Argument 2 for @NotNull parameter must not be null");
		if(sink == null) throw new IllegalArgumentException ("Argument 3 for @NotNull parameter must not be null");
		this.source = source;
		this.items = root;
		this.contributors = registry;
		this.sink = sink;
	}

	public final Window2 getItems()
	{
		Window2 ret = this.items;
		if(ret == null) throw new IllegalStateException ("@NotNull method must not return null");
		return ret;
	}

	public final void register()
	{
		this.contributors.register(this);
	}

	public final void unregister()
	{
		this.contributors.unregister(this);
	}

	public Action3 addItem(ActionKey key, Action3 action)
	{
		if(key == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		if(action == null) throw new IllegalArgumentException ("Argument 1 for @NotNull parameter must not be null");
		// The action is stored with this contributor's source and returned unchanged, so calls can
		// be chained.
		this.items.addAction(key, action, this.source);
		if(action == null) throw new IllegalStateException ("@NotNull method must not return null");
		return action;
	}

	/** Passes all actions to the sink. */
	void pushItems()
	{
		// Every push sends every stored action again; both register and each refreshAll trigger
		// it.
		for(Iterator superItemsx = this.items.getActions().iterator(); superItemsx.hasNext();)
		{
			Action3 action = (Action3)superItemsx.next();
			this.sink.addItem(action);
		}
	}

	private final MenuContributorRegistry contributors;
	private final ActionSource source;
	private final MenuBuilder sink;
	private final Window2 items;

}

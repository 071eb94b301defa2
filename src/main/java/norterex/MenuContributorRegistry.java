/*
 * Tracks registered MenuContributors and makes them push their actions to their sinks: once on
 * registration, and again for all of them on refreshAll. Registering twice or unregistering an
 * unknown contributor fails the assertion checks.
 */
package norterex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class MenuContributorRegistry
{
	public void register(MenuContributor contributor)
	{
		if(contributor == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		Assertions.check(!this.contributors.contains(contributor));
		this.contributors.add(contributor);
		contributor.pushItems();
	}

	public void unregister(MenuContributor contributor)
	{
		if(contributor == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		Assertions.check(this.contributors.contains(contributor));
		// Only drops the contributor from the set; the actions it already pushed stay with its
		// sink.
		this.contributors.remove(contributor);
	}

	public void refreshAll()
	{
		for(Iterator fixedx = this.contributors.iterator(); fixedx.hasNext();)
		{
			MenuContributor contributor = (MenuContributor)fixedx.next();
			contributor.pushItems();
		}
	}

	/**
	 * A HashSet, so refreshAll visits contributors in no fixed order.
	 */
	private final Set contributors = new HashSet();

}

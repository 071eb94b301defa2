package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The working trees quick stash works on, each with its newest quick stash (a stash whose message
 * starts with the quick stash prefix), if any.
 */
final class QuickStashList
{
	static final String PREFIX = "[NorteRex quick stash]";
	private static final Logger2 log = LoggerFactory.getLogger("norterex.quickstash");

	private final RepositoryContext3 context;
	private final QuickStashFeature feature;
	private List stashes = Collections.emptyList();

	QuickStashList(@NotNull RepositoryContext3 context, @NotNull QuickStashFeature feature)
	{
		this.context = context;
		this.feature = feature;
	}

	/** The working trees as SubmoduleLocations: the directory and the newest quick stash or null. */
	@NotNull
	public synchronized List getStashes()
	{
		return new ArrayList(stashes);
	}

	/** The working trees that have a quick stash. */
	@NotNull
	public static List filterQuickStashes(@NotNull List stashes)
	{
		final List result = new ArrayList();
		for (Iterator it = stashes.iterator(); it.hasNext();)
		{
			final SubmoduleLocation location = (SubmoduleLocation) it.next();
			if (location.getCommitId() != null)
				result.add(location);
		}
		return result;
	}

	/** Reads the stashes of every working tree again; runs in the background. */
	public void refresh()
	{
		final List result = new ArrayList();
		for (File root : context.getRoots())
		{
			CommitId2 newest = null;
			try
			{
				final CommandParams params = context.getRepository(new Directory(root));
				try
				{
					final List entries = new ArrayList(params.getStashHandler().listEntries());
					Collections.sort(entries, new ReverseComparator(this));
					for (Iterator it = entries.iterator(); it.hasNext();)
					{
						final ChangeSpec stash = (ChangeSpec) it.next();
						final String message = stash.getMessage();
						if (message != null && message.contains(PREFIX))
						{
							newest = stash.getId();
							break;
						}
					}
				}
				finally
				{
					params.release();
				}
			}
			catch (Exception e)
			{
				log.warn("stashes of " + root + " not read: " + e.getMessage());
			}
			result.add(new SubmoduleLocation(root, newest));
		}
		synchronized (this)
		{
			stashes = result;
		}
		feature.onModelChanged(this);
	}
}

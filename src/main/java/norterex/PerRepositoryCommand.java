package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A command run once for each of its repositories, in the order of their root directories. Each
 * repository is opened for the run and closed afterwards.
 */
public abstract class PerRepositoryCommand implements CommandRunner
{
	private final Set roots;

	protected PerRepositoryCommand(@NotNull final PathResolver2 root)
	{
		this(Collections.singleton(root));
	}

	/** The roots (PathResolver2) to run on. */
	protected PerRepositoryCommand(@NotNull final Collection roots)
	{
		this.roots = Collections.unmodifiableSet(new LinkedHashSet(roots));
	}

	/** Does the work in one repository, given by its root entry. */
	protected abstract void runOn(@NotNull RepoEntry2 repo, @NotNull CommandParams params, @NotNull Reporter reporter, @NotNull ResultHandler resultHandler, @NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException;

	@NotNull
	public final Set getKeys()
	{
		return roots;
	}

	public final void run(@NotNull final RepoSource source, @NotNull final Reporter reporter, @NotNull final ResultHandler handler, @NotNull final ProgressReporter progress, @NotNull final CancelToken cancel) throws DetailedException
	{
		final List sorted = new ArrayList(roots);
		Collections.sort(sorted, new Comparator()
		{
			public int compare(final Object o1, final Object o2)
			{
				return ((PathResolver2)o1).getRootDirectory().compareTo(((PathResolver2)o2).getRootDirectory());
			}
		});
		for (final Iterator it = sorted.iterator(); it.hasNext(); ) {
			final PathResolver2 root = (PathResolver2)it.next();
			// A failure stops the remaining repositories; the opened one is closed anyway.
			final CommandParams params = source.getRepository(root);
			try {
				runOn(new RepoFile(root, FilePath.ROOT), params, reporter, handler, progress, cancel);
			}
			finally {
				params.close();
			}
		}
	}
}

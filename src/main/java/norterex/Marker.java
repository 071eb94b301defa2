package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A ref shown at a commit of the graph: whether it is the selected ref, and whether it points
 * to that very commit.
 */
public final class Marker
{
	@NotNull
	private final RefName2 ref;
	private final boolean selected;
	private final boolean resolved;

	public Marker(@NotNull final RefName2 ref, final boolean selected, final boolean resolved)
	{
		this.ref = ref;
		this.selected = selected;
		this.resolved = resolved;
	}

	@NotNull
	public RefName2 getRef()
	{
		return ref;
	}

	public boolean isSelected()
	{
		return selected;
	}

	/** True if the ref points to the commit the marker is shown at. */
	public boolean isResolved()
	{
		return resolved;
	}

	/**
	 * The refs (RefName2) of the kinds asked for, without the excluded ones; with sorted, ordered
	 * as getSortKey orders them (local branches, remote branches, tags, others).
	 */
	@NotNull
	public static List filter(@NotNull final List refs, final boolean localBranches, final boolean others,
	                          final boolean remoteBranches, final boolean tags, final boolean sorted,
	                          @Nullable final Collection excluded)
	{
		final List result = new ArrayList();
		for (final Iterator i = refs.iterator(); i.hasNext();)
		{
			final RefName2 ref = (RefName2)i.next();
			if (excluded != null && excluded.contains(ref))
				continue;
			if (ref.isLocalBranch() ? localBranches : ref.isRemoteBranch() ? remoteBranches : ref.isTag() ? tags : others)
				result.add(ref);
		}
		if (sorted)
			Collections.sort(result, new Comparator()
			{
				public int compare(final Object a, final Object b)
				{
					return ((RefName2)a).getSortKey().compareTo(((RefName2)b).getSortKey());
				}
			});
		return result;
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;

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
}

package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A ref and the commit it currently points to.
 */
public interface Ref2
{
	@NotNull
	RefName2 getRef();

	@Nullable
	CommitId2 getCommitId();

	/** The ref's name; for HEAD, the name of the ref it points to. */
	@NotNull
	default RefName2 getRefName()
	{
		return getTarget();
	}

	@NotNull
	default String getName()
	{
		return getRef().getName();
	}

	@Nullable
	default CommitId2 getCommitRef()
	{
		return getCommitId();
	}

	/** The ref this one points to, e.g. the branch of HEAD; a plain ref points to itself. */
	@NotNull
	default RefName2 getTarget()
	{
		return getRef();
	}
}

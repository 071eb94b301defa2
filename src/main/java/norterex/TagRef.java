/*
 * A tag ref with two commit ids and a fallback ref. The fallback defaults to the tag ref itself,
 * so isSynced is true unless a different fallback ref was given.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TagRef implements Ref2
{
	private final CommitId2 targetId;
	private final CommitId2 commitId;
	private final RefName2 tagRef;
	private final RefName2 fallbackRef;

	public TagRef(@NotNull final CommitId2 targetId, @NotNull final CommitId2 commitId,
		@NotNull final RefName2 tagRef, @Nullable final RefName2 fallbackRef)
	{
		// Any ref that is not a tag fails the assertion before any field is set.
		Assertions.check(tagRef.isTag());
		this.targetId = targetId;
		this.commitId = commitId;
		this.tagRef = tagRef;
		this.fallbackRef = fallbackRef != null ? fallbackRef : tagRef;
	}

	@NotNull
	public CommitId2 getCommitId()
	{
		return this.commitId;
	}

	@Override @NotNull
	public RefName2 getRef()
	{
		return this.tagRef;
	}

	@NotNull
	public RefName2 getFallbackRef()
	{
		return this.fallbackRef;
	}

	public boolean isSynced()
	{
		return tagRef.equals(fallbackRef);
	}

//=================================================================================================

	@Override public String toString()
	{
		// Shows only the short form of the tag name, without either id.
		return "tag " + tagRef.getShortName();
	}

	public CommitId2 getTargetId()
	{
		return this.targetId;
	}
}

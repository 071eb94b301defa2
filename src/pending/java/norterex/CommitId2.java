package norterex;

import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

/**
 * Wraps a JGit ObjectId. Equality, hash and ordering all come from that id.
 */
public final class CommitId2 implements Comparable
{
	public CommitId2(final String id)
	{
		AssertUtils.check(id != null || isValidId(id));
		objectId = ObjectId.fromString(id);
	}

	public static boolean isValidId(final String value)
	{
		return ObjectId.isId(value);
	}

//=================================================================================================

	private final ObjectId objectId;

	/**
	 * The id is copied so that later changes to a mutable id passed in cannot alter this one.
	 * After the copy it must be exactly ObjectId.
	 */
	public CommitId2(@NotNull final ObjectId objectId)
	{
		final ObjectId id = objectId.copy();
		AssertUtils.check(id.getClass() == ObjectId.class);
		this.objectId = id;
	}

	public int compareWith(final CommitId2 that)
	{
		return this.objectId.compareTo(that.objectId);
	}

	@Override
	public int hashCode()
	{
		return objectId.hashCode();
	}

	@Override
	public boolean equals(final Object obj)
	{
		// Both equality and the hash use the id alone. A subclass instance never equals this one.
		return obj != null && obj.getClass() == getClass() && objectId.equals(((CommitId2)obj).objectId);
	}

	@Override
	public String toString()
	{
		return getName();
	}

	public ObjectId getObjectId()
	{
		return this.objectId;
	}

	public String getName()
	{
		return this.objectId.name();
	}

//-------------------------------------------------------------------------------------------------

	public int compareTo(final Object obj)
	{
		// Throws ClassCastException for anything that is not a CommitId2.
		return compareWith((CommitId2)obj);
	}
}

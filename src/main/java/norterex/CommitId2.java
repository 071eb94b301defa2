/*
 * Wraps a JGit ObjectId as an immutable, comparable commit id, with equality and hashing by the id
 * value. Instances come from a hex string or from any AnyObjectId. The many static factories and
 * converters all lead into the two constructors or into of and objectIdOf, which pass null
 * through. The text form everywhere is the full hex name of the id.
 */
package norterex;

import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevObject;
import org.jetbrains.annotations.NotNull;

public final class CommitId2 implements Comparable
{
	public CommitId2(final String id)
	{
		// A null string fails the assertion before parsing; ObjectId.fromString expects a full hex
		// id, so unverified input should be tested with isValidId first.
		Assertions.check(id != null);
		objectId = ObjectId.fromString(id);
	}

	public static boolean isValidId(final String value)
	{
		return ObjectId.isId(value);
	}

//=================================================================================================

	private final ObjectId objectId;

	public CommitId2(@NotNull final ObjectId objectId)
	{
		// copy yields a plain ObjectId even for a mutable id or a subclass such as RevCommit, so
		// only the id value is kept, not the caller's object; the check confirms the exact class.
		final ObjectId id = objectId.copy();
		Assertions.check(id.getClass() == ObjectId.class);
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
		// Exact class comparison; since the class is final, this matches an instanceof test.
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

	public ObjectId toObjectId()
	{
		return this.objectId;
	}

	/** The full hex id, the same as getName. */
	public String getSha()
	{
		return getName();
	}

	public String getName()
	{
		return this.objectId.name();
	}

	/** Wraps the id, or returns null for null. */
	public static CommitId2 of(final AnyObjectId id)
	{
		// Also serves RevCommit and RevObject arguments, which are AnyObjectId subclasses, through
		// the forwarding factories below.
		return id != null ? new CommitId2(id.toObjectId()) : null;
	}

	public static CommitId2 of(final String id)
	{
		return new CommitId2(id);
	}

	public static CommitId2 fromObjectId(final AnyObjectId id)
	{
		return of(id);
	}

	public static CommitId2 forObjectId(final AnyObjectId id)
	{
		return of(id);
	}

	public static CommitId2 fromRevCommit(final RevCommit commit)
	{
		return of(commit);
	}

	public static CommitId2 fromRevObject(final RevObject object)
	{
		return of(object);
	}

	public static ObjectId objectIdOf(final CommitId2 id)
	{
		return id != null ? id.getObjectId() : null;
	}

	public static ObjectId toObjectId(final CommitId2 id)
	{
		return objectIdOf(id);
	}

	/** The all-zero id, which stands for no object. */
	public static CommitId2 zero()
	{
		return new CommitId2(ObjectId.zeroId());
	}

	public static CommitId2 empty()
	{
		return zero();
	}

	/** The object's type and id, e.g. "blob 1234...". */
	public static String describe(final RevObject object)
	{
		return Constants.typeString(object.getType()) + " " + object.name();
	}

	/** Writes the 20 raw bytes of the id. */
	public void write(final OutputStream stream) throws IOException
	{
		objectId.copyRawTo(stream);
	}

//-------------------------------------------------------------------------------------------------

	public int compareTo(final Object obj)
	{
		// A non-CommitId2 argument fails the cast with ClassCastException.
		return compareWith((CommitId2)obj);
	}
}

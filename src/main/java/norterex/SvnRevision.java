package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * An SVN revision: a number, HEAD, or none given.
 */
public final class SvnRevision
{
	public static final SvnRevision HEAD = new SvnRevision(SVNRevision.HEAD);
	public static final SvnRevision UNSPECIFIED = new SvnRevision(SVNRevision.UNDEFINED);

	@NotNull
	private final SVNRevision revision;

	private SvnRevision(@NotNull final SVNRevision revision)
	{
		this.revision = revision;
	}

	@NotNull
	public static SvnRevision of(final long number)
	{
		return new SvnRevision(SVNRevision.create(number));
	}

	/**
	 * True if the second location is the first one: the same URL and the same revision, or the
	 * first at HEAD and the second without a revision, which also means the latest one.
	 */
	public static boolean isSameLocation(@Nullable final SvnUrl url1, @Nullable final SvnRevision revision1, @Nullable final SvnUrl url2, @Nullable final SvnRevision revision2)
	{
		if (url1 == null || url2 == null || revision1 == null || revision2 == null)
			return false;
		if (!url1.equals(url2))
			return false;
		return revision1.equals(revision2) || (revision1.equals(HEAD) && revision2.equals(UNSPECIFIED));
	}

	/** The revision number, or null for HEAD and no revision. */
	@Nullable
	public Long getNumber()
	{
		return revision.getNumber() >= 0 ? Long.valueOf(revision.getNumber()) : null;
	}

	@NotNull
	public SVNRevision toSVNRevision()
	{
		return revision;
	}

	@Override
	public boolean equals(final Object obj)
	{
		return obj instanceof SvnRevision && ((SvnRevision)obj).revision.equals(revision);
	}

	@Override
	public int hashCode()
	{
		return revision.hashCode();
	}

	@Override
	public String toString()
	{
		return revision.toString();
	}
}

/*
 * An immutable SVN location made of an SvnUrl and the peg revision at which it is looked up.
 * Equality and the hash use both parts, while toString and the RemoteUrl use the URL alone.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An SVN location: a URL and the peg revision at which the URL is looked up.
 */
public final class WorkingCopy
{
	@NotNull
	private final SvnUrl url;
	@NotNull
	private final SvnRevision pegRevision;

	private WorkingCopy(@NotNull final SvnUrl url, @NotNull final SvnRevision pegRevision)
	{
		this.url = url;
		this.pegRevision = pegRevision;
	}

	/** The URL without a peg revision. */
	@NotNull
	public static WorkingCopy of(@NotNull final SvnUrl url)
	{
		// Without a peg revision the location holds UNSPECIFIED, so of(url) equals of(url,
		// SvnRevision.UNSPECIFIED).
		return new WorkingCopy(url, SvnRevision.UNSPECIFIED);
	}

	@NotNull
	public static WorkingCopy of(@NotNull final SvnUrl url, @NotNull final SvnRevision pegRevision)
	{
		return new WorkingCopy(url, pegRevision);
	}

	@NotNull
	public SvnUrl getUrl()
	{
		return url;
	}

	@NotNull
	public SvnUrl getDirectory()
	{
		// Gives the same URL as getUrl.
		return url;
	}

	@NotNull
	public SvnRevision getPegRevision()
	{
		return pegRevision;
	}

	@NotNull
	public RemoteUrl getRemoteUrl()
	{
		// Built from the URL's text; the peg revision is not carried over.
		return RemoteUrl.of(url.toString());
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj instanceof WorkingCopy))
			return false;
		final WorkingCopy that = (WorkingCopy)obj;
		return url.equals(that.url) && pegRevision.equals(that.pegRevision);
	}

	@Override
	public int hashCode()
	{
		// Combines both fields, which matches equals.
		return url.hashCode() * 31 + pegRevision.hashCode();
	}

	/** The URL. */
	@Override
	public String toString()
	{
		// Two locations that differ only in peg revision print alike, although they are unequal.
		return url.toString();
	}
}

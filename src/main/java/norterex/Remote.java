/*
 * Base for Git and SVN remotes, holding a name and a URL. isSvn fixes the kind and isGit is its
 * negation. Of the two converters, each subclass returns itself from its own and throws
 * AssertionFailure from the other.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class Remote
{
	private final String name;
	private final RemoteUrl url;

	protected Remote(@NotNull String name, @NotNull RemoteUrl url)
	{
		this.name = name;
		this.url = url;
	}

	@Override
	public final String toString()
	{
		return '[' + name + "(url=" + url + ")]";
	}

	public abstract boolean isSvn();

	public final boolean isGit()
	{
		return !isSvn();
	}

	public abstract RemoteConfig toConfigRemote();
	public abstract SvnRemote toSvnRemote();

	public final String getName()
	{
		return this.name;
	}

	public final RemoteUrl getUrl()
	{
		return this.url;
	}
}

/*
 * An SVN remote whose name is the text of its SVN path. It converts only to itself and carries a
 * trunk flag, which RepositoryConfig fills from SvnGitRepository.isAllowed.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class SvnRemote extends Remote
{
	private final EntryInfo svnPath;
	private final boolean trunk;

	public SvnRemote(final @NotNull EntryInfo svnPath, final RemoteUrl url, final boolean trunk)
	{
		super(svnPath.toString(), url);
		this.svnPath = svnPath;
		this.trunk = trunk;
	}

	@Override
	public boolean isSvn()
	{
		return true;
	}

	@Override
	public RemoteConfig toConfigRemote()
	{
		throw new AssertionFailure();
	}

	@Override
	public SvnRemote toSvnRemote()
	{
		return this;
	}

	@NotNull
	public EntryInfo getSvnPath()
	{
		return this.svnPath;
	}

	public boolean isTrunk()
	{
		return this.trunk;
	}
}

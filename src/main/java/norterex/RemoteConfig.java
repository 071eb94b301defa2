/*
 * A Git remote read from the repository configuration, with its fetch refspec. getRemoteName,
 * getRemoteUrl and getName3 only forward to the base getters.
 */
package norterex;

public final class RemoteConfig extends Remote implements RemoteIdentity
{
	private final FetchRefSpec refSpec;

	public RemoteConfig(final String name, final RemoteUrl url, final FetchRefSpec refSpec)
	{
		super(name, url);
		this.refSpec = refSpec;
	}

	@Override
	public boolean isSvn()
	{
		return false;
	}

	@Override
	public RemoteConfig toConfigRemote()
	{
		return this;
	}

	@Override
	public SvnRemote toSvnRemote()
	{
		throw new AssertionFailure();
	}

	public String getRemoteName()
	{
		return getName();
	}

	public FetchRefSpec getFetchSpec()
	{
		return this.refSpec;
	}

	public boolean isOrigin()
	{
		// Matched by exact name, the same test that RepositoryConfig.getOriginRemote applies.
		return "origin".equals(getName());
	}

	public RemoteUrl getRemoteUrl()
	{
		return getUrl();
	}

	public String getName3()
	{
		return getName();
	}
}

package norterex;

/**
 * Names a remote of a repository, e.g. "origin".
 */
public interface RemoteIdentity
{
	String getRemoteName();
}

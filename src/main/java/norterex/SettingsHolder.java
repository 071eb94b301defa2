/*
 * Wraps the GitRunner given at construction and returns it from getRunner, throwing
 * IllegalStateException if it was null.
 */
package norterex;

final class SettingsHolder
		implements GitInstallation
{
	final GitRunner delegate;

	SettingsHolder(GitRunner gitrunner)
	{
		delegate = gitrunner;
	}

	public GitRunner getRunner()
	{
		GitRunner gitrunner;
		gitrunner = delegate;
		if(gitrunner == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return gitrunner;
	}
}

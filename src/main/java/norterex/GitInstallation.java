package norterex;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;

/**
 * The git installation a project or command works with.
 */
public interface GitInstallation
{
	@NotNull
	GitRunner getRunner();

	@NotNull
	default GitRunner getExecutable()
	{
		return getRunner();
	}

	/** The file system of the git installation (Cygwin aware). */
	@NotNull
	default FS getFS()
	{
		return getRunner().getFileSystem();
	}
}

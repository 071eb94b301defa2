package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Names of the project manager.
 */
final class ProjectNames
{
	@NotNull
	public static String getName()
	{
		return "Project Manager";
	}
}

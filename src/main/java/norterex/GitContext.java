package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The git installation together with the options of the SVN operations run with it.
 */
public interface GitContext extends GitInstallation {

	@NotNull
	SvnOptions getSvnOptions();
}

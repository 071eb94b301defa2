package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Gives access to repositories: the factory of their command parameters.
 */
public interface RepositoryHandle {

	@NotNull
	CommandParamsFactory getParamsSource();
}

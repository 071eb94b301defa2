package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the events of the content it hosts and serves as their source of repositories.
 */
public interface ContentHost {

	void dispatch(@NotNull Event event);

	RepoSource asKeys();
}

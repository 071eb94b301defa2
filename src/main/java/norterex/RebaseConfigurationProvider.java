/*
 * Supplies the RebaseConfiguration that belongs to a repository, given its path resolver.
 */
package norterex;

public interface RebaseConfigurationProvider {
	RebaseConfiguration getConfiguration( PathResolver2 resolver );
}

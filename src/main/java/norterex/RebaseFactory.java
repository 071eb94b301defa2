/*
 * Creates merge settings for the repository given by a path resolver.
 */
package norterex;

public interface RebaseFactory {

	public abstract MergeSettings createRebase(PathResolver2 pathresolver2);
}

package norterex;

/**
 * Same as RepoSource, but each call takes a DialogOwner.
 */
public interface ContextRepoSource {

    CommandParams getRepository(PathResolver2 resolver, DialogOwner config);

    RepoContext getContext(boolean includeAll, DialogOwner config);
}

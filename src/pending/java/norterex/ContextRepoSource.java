package norterex;

/**
 * Same as RepoSource, but each call takes a Config2.
 */
public interface ContextRepoSource {

    CommandParams getRepository(PathResolver2 resolver, Config2 config);

    RepoContext getContext(boolean includeAll, Config2 config);
}

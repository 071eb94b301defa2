/*
 * Variant of RepoSource in which each lookup also takes a DialogOwner; the default open and
 * getHandle methods forward to getRepository or getContext with the same arguments.
 */
package norterex;

/**
 * Same as RepoSource, but each call takes a DialogOwner.
 */
public interface ContextRepoSource {

    CommandParams getRepository(PathResolver2 resolver, DialogOwner config);

    RepositorySession getContext(boolean includeAll, DialogOwner config);

    default RepositorySession open(boolean includeAll, DialogOwner config) {
        return getContext(includeAll, config);
    }

    default CommandParams open(PathResolver2 resolver, DialogOwner config) {
        return getRepository(resolver, config);
    }

    default CommandParams getHandle(PathResolver2 resolver, DialogOwner config) {
        return getRepository(resolver, config);
    }
}

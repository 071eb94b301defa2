/*
 * Supplies CommandParams for each repository and a session context. get forwards to getContext.
 * The six open and params variants all forward to getRepository with the same resolver.
 */
package norterex;

public interface RepoSource {

    CommandParams getRepository(PathResolver2 resolver);

    RepositorySession getContext(boolean includeAll);

    default RepositorySession get(boolean includeAll) {
        return getContext(includeAll);
    }

    default CommandParams open(PathResolver2 resolver) {
        return getRepository(resolver);
    }

    default CommandParams getParams(PathResolver2 resolver) {
        return getRepository(resolver);
    }

    default CommandParams createParams(PathResolver2 resolver) {
        return getRepository(resolver);
    }

    default CommandParams getCommandParams(PathResolver2 resolver) {
        return getRepository(resolver);
    }

    default CommandParams paramsFor(PathResolver2 resolver) {
        return getRepository(resolver);
    }

    default CommandParams openRepository(PathResolver2 resolver) {
        return getRepository(resolver);
    }

    /** The repositories of this source as a handle for commands (clone handlers). */
    default RepositoryHandle getHandle(boolean includeAll) {
        // Ignores includeAll and returns a handle whose single method yields a reference to this
        // source's getRepository.
        final RepoSource source = this;
        return () -> source::getRepository;
    }
}

package norterex;

/**
 * Supplies the repository for a root.
 */
public interface RepoSource {

    CommandParams getRepository(PathResolver2 resolver);

    RepoContext getContext(boolean includeAll);
}

package norterex;

/**
 * Exposes a repository handle and the settings returned as revision cache.
 */
public interface RepositoryContext {
  PathSettings getRevisionCache();
  RepositoryHandle getRepository();
}

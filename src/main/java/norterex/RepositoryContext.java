package norterex;

/**
 * Exposes the hosting providers and the settings returned as revision cache.
 */
public interface RepositoryContext {
  PathSettings getRevisionCache();
  HostingProviders getRepository();
}

/*
 * Caches CommandParams by root directory for the thread that created the cache. getRepository
 * returns a cached entry that is still open, or else creates one with the factory and stores it.
 * releaseRepository closes only params that were not passed in at construction. Through of, the
 * seeding params supply the factory and stay open for their owner.
 */
package norterex;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RepositoryCache {

    public static RepositoryCache of(CommandParams params) {
        RepositoryOpener factory = params.getFactory();

        return new RepositoryCache(factory, params);
    }

    private final RepositoryOpener factory;
    private final List repositories;
    private final Map repoMap;
    private final Thread thread;

    /**
     * The varargs array becomes a fixed list that releaseRepository checks, and each element seeds
     * the map under its root directory.
     */
    private RepositoryCache(RepositoryOpener factory, CommandParams... repositories) {
        this.factory = factory;
        this.repositories = Arrays.asList(repositories);

        this.repoMap = new HashMap();
        for (CommandParams repository : repositories) {
            this.repoMap.put(repository.getRootDirectory(), repository);
        }

        // Records the creating thread; getRepository asserts that every call comes from this same
        // thread.
        this.thread = Thread.currentThread();
    }

    public synchronized CommandParams getRepository(PathResolver2 resolver) {
        Assertions.check(thread == Thread.currentThread());

        File root = resolver.getRootDirectory();

        CommandParams repository = (CommandParams) repoMap.get(root);
        // A closed cached entry is replaced by a new one under the same root, so releasing created
        // params and asking again yields fresh params.
        if (repository != null && !repository.isClosed()) {
            return repository;
        }

        repository = factory.create(resolver);

        repoMap.put(root, repository);

        return repository;
    }

    public synchronized void releaseRepository(CommandParams repository) {
        // Membership uses equals. Params created by getRepository are closed here but stay in the
        // map until the next lookup replaces them.
        if (!repositories.contains(repository)) {
            repository.close();
        }
    }
}

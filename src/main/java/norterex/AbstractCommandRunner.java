/*
 * Groups a collection of repository entries by their root and runs a subclass-supplied command
 * once for each repository. run maps each PathResolver2 root to the list of its entry paths and
 * sorts the roots with RepoKeyComparator. For each root it opens CommandParams from the
 * RepoSource, wraps the caller's handler in a ResultCollector bound to that root, and calls
 * runForRepository. getKeys reports the distinct roots of the same entries.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractCommandRunner implements CommandRunner {

    /**
     * Stored as given by the constructor; every element is cast to RepoEntry2 in getKeys and run,
     * so any other element type fails with ClassCastException.
     */
    private final Collection entries;

    @NotNull
    public final Set getKeys() {
        // A HashSet, so entries sharing a root yield that root once, by the root's equals and
        // hashCode.
        Set result = new HashSet();

        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            RepoEntry2 entry = (RepoEntry2) it.next();

            result.add(entry.getRoot());
        }

        return result;
    }

    public final void run(@NotNull RepoSource repoSource, @NotNull Reporter reporter, @NotNull ResultHandler handler, @NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException {
        Map repoMap = new HashMap();

        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            RepoEntry2 entry = (RepoEntry2) it.next();

            PathResolver2 repository = entry.getRoot();

            // Entries whose roots are equal as map keys share one list, and their paths keep the
            // iteration order of entries.
            List files = (List) repoMap.get(repository);
            if (files == null) {
                files = new ArrayList();
                repoMap.put(repository, files);
            }

            files.add(entry.getPath());
        }

        List sortedRepos = new ArrayList(repoMap.keySet());

        // HashMap key order is unspecified, so sorting by root directory gives a fixed processing
        // order across runs.
        Collections.sort(sortedRepos, new RepoKeyComparator(this));

        for (Iterator it = sortedRepos.iterator(); it.hasNext(); ) {
            PathResolver2 location = (PathResolver2) it.next();

            CollectingHandler collectingHandler = new ResultCollector(this, handler, location);

            // Opened outside the try: if getRepository throws, there is nothing to close and the
            // remaining repositories are not processed.
            CommandParams repository = repoSource.getRepository(location);
            try {
                // An exception here still closes this repository in the finally block, then
                // propagates and skips every later repository.
                runForRepository(CollectionUtils.ordered((Collection) repoMap.get(location)), repository, reporter, collectingHandler, progress, cancel);
            } finally {
                repository.close();
            }
        }
    }

    /**
     * Called once per repository with only that repository's paths, and with a handler that
     * already knows the repository location.
     */
    protected abstract void runForRepository(List paths, CommandParams repository, Reporter reporter, CollectingHandler handler, ProgressReporter progress, CancelToken cancel) throws DetailedException;

    protected AbstractCommandRunner(@NotNull Collection entries) {
        this.entries = entries;
    }
}

/*
 * Clears each path in the list through the repository handler while the iterator advances
 * progress, then reports the path as updated and the root as reset.
 */
package norterex;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class ApplyToRefsOperation extends AbstractCommandRunner
{
    public ApplyToRefsOperation(Collection items) {
        super(items);
    }

    @Override
    protected void runForRepository(List repoViews, CommandParams params, Reporter reporter, CollectingHandler resultHandler, ProgressReporter progress, CancelToken context) throws RefException {
        RepositoryHandler svnHandler = params.getRepositoryHandler();
        Iterator it = new ProgressIterator(repoViews, progress);
        while (it.hasNext()) {
            FilePath path = (FilePath)it.next();
            svnHandler.cleanRepository(path, reporter.getMonitor());
            resultHandler.handle(path, ChangeType.UPDATED, true);
            // Inside the loop, so with three paths the root reset is reported three times.
            resultHandler.handle(FilePath.ROOT, ChangeType.RESET, true);
        }
    }
}

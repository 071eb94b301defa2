/*
 * A filter that records every commit it is offered and tells the caller whether to go on. It keeps
 * accepting until a countdown from the limit reaches zero, and goes past that while any forced id
 * is still outstanding. Ids from forced specs go into pendingLoaded, others into pendingForced;
 * only pendingLoaded can extend collection.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class LimitedCommitCollector implements Filter {

    private static final Logger2 loadLog = LoggerFactory.getLogger("norterex.log.graph.load");

    private final Set pendingForced;
    private final Set pendingLoaded;
    private final List collected;
    private int remaining;

    public LimitedCommitCollector(int limit, Collection refSpecs) {
        this.remaining = limit;
        this.pendingForced = new HashSet();
        this.pendingLoaded = new HashSet();
        this.collected = new ArrayList();

        for (Iterator i = refSpecs.iterator(); i.hasNext();) {
            RefSpec2 spec = (RefSpec2) i.next();
            if (spec.isForce()) {
                pendingLoaded.add(spec.getId());
            } else {
                pendingForced.add(spec.getId());
            }
        }
    }

    public boolean accept(CommitInfo2 info) {
        CommitId2 id = info.getCommitId();

        // Each expected id is counted once; a repeated or unknown id removes nothing and is only
        // logged if it was one of the spec ids.
        boolean isInSet = pendingLoaded.remove(id);
        if (!isInSet)
            isInSet = pendingForced.remove(id);

        if (isInSet && loadLog.isEnabled()) {
            loadLog.debug("  Received " + id + " at index = " + remaining + " from " + info.getData().getHash());
        }

        // Every offered commit is collected, whether or not it was one of the spec ids.
        collected.add(info);

        // With limit 1 and no forced spec, the first call drops remaining to 0 and returns false;
        // if a forced id is still pending, it returns true and collection goes on.
        return --remaining > 0 || pendingLoaded.size() > 0;
    }

    public List getCollected() {
        return collected;
    }
}

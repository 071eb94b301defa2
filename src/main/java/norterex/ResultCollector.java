/*
 * Binds one repository location to a ResultHandler. Paths relative to that repository are wrapped
 * in a RepoFile with the location before forwarding, while RepoEntry2 results pass through
 * unchanged. The collection variant reports each path and then its direct parent.
 */
package norterex;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

class ResultCollector implements CollectingHandler {

	final ResultHandler handler;
	final PathResolver2 location;
	final AbstractCommandRunner owner;

	ResultCollector(AbstractCommandRunner owner, ResultHandler handler, PathResolver2 location) {
		this.owner = owner;
		this.handler = handler;
		this.location = location;
	}

	public void handle(@NotNull RepoEntry2 entry, @NotNull ChangeType type, boolean staged) {
		handler.handle(entry, type, staged);
	}

	public void handle(FilePath path, ChangeType type, boolean flagged) {
		handler.handle(new RepoFile(location, path), type, flagged);
	}

	public void handle(Collection paths, ChangeType type, boolean flagged) {
		for (Iterator it = paths.iterator(); it.hasNext(); ) {
			FilePath path = (FilePath) it.next();

			handle(path, type, flagged);

			// Only the direct parent is reported as ANCESTOR, once per path; for example,
			// a/b/c.txt and a/b/d.txt report a/b twice, and a is never reported. A path with no
			// parent adds nothing.
			FilePath parent = path.getParent();
			if (parent != null) {
				handle(parent, ChangeType.ANCESTOR, flagged);
			}
		}
	}
}

package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.ISVNReporter;
import org.tmatesoft.svn.core.io.ISVNReporterBaton;

/**
 * The state of a working copy described to an SVN diff or update: the paths reported, each with
 * its revision, depth and whether it starts empty. report() replays them and finishes the report.
 */
public final class RangeReporter implements ISVNReporterBaton {

	private final List<Entry> entries = new ArrayList<Entry>();

	private static final class Entry {
		final String path;
		final long revision;
		final boolean startEmpty;
		final SVNDepth depth;

		Entry(String path, long revision, boolean startEmpty, SVNDepth depth) {
			this.path = path;
			this.revision = revision;
			this.startEmpty = startEmpty;
			this.depth = depth;
		}
	}

	/** Reports the path at the revision with its whole tree. */
	public void reportPath(@NotNull String path, long revision) {
		reportPath(path, revision, false, SVNDepth.INFINITY);
	}

	public void reportPath(@NotNull String path, long revision, boolean startEmpty, @NotNull SVNDepth depth) {
		entries.add(new Entry(path, revision, startEmpty, depth));
	}

	public void report(ISVNReporter reporter) throws SVNException {
		try {
			for (Entry entry : entries) {
				reporter.setPath(entry.path, null, entry.revision, entry.depth, entry.startEmpty);
			}
			reporter.finishReport();
		} catch (SVNException e) {
			reporter.abortReport();
			throw e;
		}
	}
}

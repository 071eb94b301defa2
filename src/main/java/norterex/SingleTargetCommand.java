package norterex;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A command on one path of a repository, e.g. one submodule; runOn gets the path relative to the
 * repository's root and the opened repository.
 */
public abstract class SingleTargetCommand extends AbstractCommandRunner {

	protected SingleTargetCommand(@NotNull RepoEntry2 target) {
		super(Collections.singleton(target));
	}

	protected abstract void runOn(FilePath path, CommandParams repository, Reporter reporter, CollectingHandler handler, ProgressReporter progress, CancelToken cancel) throws DetailedException;

	protected final void runForRepository(List paths, CommandParams repository, Reporter reporter, CollectingHandler handler, ProgressReporter progress, CancelToken cancel) throws DetailedException {
		for (Iterator it = paths.iterator(); it.hasNext(); ) {
			runOn((FilePath) it.next(), repository, reporter, handler, progress, cancel);
		}
	}
}

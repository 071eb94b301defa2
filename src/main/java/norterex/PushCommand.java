package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Pushes the mapped refs of one repository to a Git remote with git push.
 */
public final class PushCommand {

	@NotNull
	private final Remote remote;
	@NotNull
	private final PushRefMapping target;
	private final boolean force;

	public PushCommand(@NotNull Remote remote, @NotNull PushRefMapping target, boolean force) {
		this.remote = remote;
		this.target = target;
		this.force = force;
	}

	public void push(@NotNull CommandParams params, @NotNull Reporter reporter, @NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException {
		CommandException.checkCancelled(cancel);
		final RepositoryConfig repoConfig = RepositoryConfig.load(params.getRepository(), params.getPathSplitter());
		final List args = new ArrayList();
		if (force) {
			args.add("--force");
		}
		if (target.isConfigureTracking()) {
			args.add("--set-upstream");
		}
		args.add(remote.getName());
		for (Iterator it = target.buildRefSpecs(repoConfig).iterator(); it.hasNext(); ) {
			final String spec = ((FetchRefSpec) it.next()).asString();
			// The empty refspec pushes what push.default selects.
			if (spec != null && spec.length() > 0) {
				args.add(spec);
			}
		}
		new Push(params).run(args, reporter.getMonitor());
	}

	/**
	 * Runs git push in the repository's working tree.
	 */
	private static final class Push extends GitCommandBase {
		Push(CommandParams params) {
			super(params.getRunner(), params.getDirectory());
		}

		void run(List args, CommandOutput output) throws DetailedException {
			execute("push", args, output);
		}
	}
}

/*
 * Runs checkouts in one repository in two ways. As a queued command, run() checks out the
 * CheckoutChoice's target through the repository's commit operations. The static checkout()
 * instead builds a git checkout argument list and runs it through the nested Checkout command.
 * Both report a CHECKOUT change to the result handler once the checkout returns.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks out a branch or commit in one repository with git checkout.
 */
public final class CheckoutOperation implements CommandRunner {

	@NotNull
	private final PathResolver2 repository;
	@NotNull
	private final CheckoutChoice choice;
	private final boolean force;

	public CheckoutOperation(@NotNull PathResolver2 repository, @NotNull CheckoutChoice choice, boolean force) {
		this.repository = repository;
		this.choice = choice;
		this.force = force;
	}

	public Set getKeys() {
		return Collections.singleton(repository);
	}

	public void run(RepoSource source, Reporter reporter, ResultHandler handler, ProgressReporter progress, CancelToken cancel) throws DetailedException {
		log.info("Check out " + repository + " (target=" + choice.getTarget().getName() + ";force=" + force + ")");
		final CommandParams params = source.getRepository(repository);
		try {
			params.getCommitOperations().processEntry(choice.getTarget(), null, force, reporter.getMonitor(), new ProgressReporterAdapter(progress));
		}
		finally {
			// Closed in finally, so the repository's parameters are released even when the
			// checkout throws; in that case the handler is not called.
			params.close();
		}
		handler.handle(new RepoFile(repository, FilePath.ROOT), ChangeType.CHECKOUT, false);
	}

	/**
	 * Switches the repository to the branch. For a remote branch, localBranchToCreate names the
	 * local branch that is created to track it; keepLocalChanges carries local changes over (a
	 * three-way merge), force drops them.
	 */
	public static void checkout(@NotNull RefName2 branch, boolean force, boolean fetchBeforeSwitch, @Nullable RefName2 localBranchToCreate,
			boolean keepLocalChanges, @NotNull RepoEntry2 repo, @NotNull CommandParams params, @NotNull Reporter reporter,
			@NotNull ResultHandler handler, @NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException {
		CommandException.checkCancelled(cancel);
		final List args = new ArrayList();
		// Force and merge exclude each other: with both flags set, only --force is passed.
		if (force) {
			args.add("--force");
		}
		else if (keepLocalChanges) {
			args.add("--merge");
		}
		// For example, a local branch whose short name is topic gives -b topic --track, followed
		// by the branch revision, so the new branch tracks the given one.
		if (localBranchToCreate != null) {
			args.add("-b");
			args.add(localBranchToCreate.getShortName());
			args.add("--track");
		}
		args.add(GitCommitOperations.toRevision(branch));
		new Checkout(params).run(args, reporter.getMonitor());
		handler.handle(repo, ChangeType.CHECKOUT, false);
	}

	private static final class Checkout extends GitCommandBase {
		Checkout(CommandParams params) {
			super(params.getRunner(), params.getDirectory());
		}

		void run(List args, CommandOutput output) throws DetailedException {
			execute("checkout", args, output);
		}
	}
}

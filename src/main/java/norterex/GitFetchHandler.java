package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Fetches from and pushes to remotes of one repository with the git executable.
 */
public final class GitFetchHandler extends GitCommandBase implements FetchHandler {

	public GitFetchHandler(@NotNull GitRunner runner, @NotNull File directory) {
		super(runner, directory);
	}

	/**
	 * git fetch from the remote; with no refspecs the remote's configured ones are used.
	 */
	public void fetch(RemoteIdentity remote, List refs, boolean prune, CommandOutput output, CommitOptions options) throws DetailedException {
		final List args = new ArrayList();
		if (prune) {
			args.add("--prune");
		}
		if (remote != null) {
			args.add(getRemoteName(remote));
			addSpecs(args, refs);
		}
		execute("fetch", args, output);
	}

	/**
	 * git push to the remote; the result holds git's porcelain report per ref.
	 */
	public PushResult fetchWithResult(RemoteIdentity remote, List refs, boolean force, CommandOutput output, CommitOptions options) throws DetailedException {
		final List args = new ArrayList();
		args.add("--porcelain");
		if (force) {
			args.add("--force");
		}
		args.add(getRemoteName(remote));
		addSpecs(args, refs);
		final List lines = new ArrayList();
		final CommandOutput collector = new CommandOutput() {
			public void printOut(String line) {
				lines.add(line);
				output.printOut(line);
			}

			public void printErr(String line) {
				output.printErr(line);
			}
		};
		try {
			execute("push", args, collector);
		}
		catch (NoRepositoryException e) {
			// A rejected ref makes push fail; the report says which.
			if (lines.isEmpty()) {
				throw e;
			}
		}
		return new PushResult(lines);
	}

	public void fetchRef(String ref, RemoteUrl url, CommandOutput output) throws DetailedException {
		execute("fetch", output, url.toString(), ref);
	}

	public void fetchName(String name, CommandOutput output) throws DetailedException {
		execute("fetch", output, name);
	}

	public void pushRef(String ref, RemoteUrl url, CommandOutput output) throws DetailedException {
		execute("push", output, url.toString(), ref);
	}

	private static void addSpecs(List args, List refs) {
		if (refs == null) {
			return;
		}
		for (Iterator it = refs.iterator(); it.hasNext(); ) {
			final Object ref = it.next();
			final String spec = ref instanceof FetchRefSpec ? ((FetchRefSpec) ref).asString() : String.valueOf(ref);
			if (spec != null && spec.length() > 0) {
				args.add(spec);
			}
		}
	}

	@NotNull
	private static String getRemoteName(@NotNull RemoteIdentity remote) {
		return remote instanceof Remote ? ((Remote) remote).getName() : remote.getRemoteName();
	}
}

/*
 * Runs a load task through TaskRunner that compares a commit against HEAD for SVN property changes
 * a merge would lose. The result comes back in a one-element array that the task fills and that is
 * read right after run returns. The method then gives a tri-state answer: FALSE, null, or the
 * user's confirmation.
 */
package norterex;

import java.util.Set;

public class MergeSourceChecker {

	public static Boolean checkMergeSources(PathResolver2 resolver, CommitId2 commitId, boolean preferBase, RepoSource provider, Attributes callback, DialogOwner owner) {
		if (resolver == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (commitId == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (provider == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (callback == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (owner == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		SvnPropertyRegistry[] registries = new SvnPropertyRegistry[1];
		TaskRunner.run(new MergeSourceLoadTask(owner, provider, resolver, preferBase, registries, commitId), callback, "Checking merge sources", false, owner);
		SvnPropertyRegistry registry = registries[0];
		// A missing registry means the task failed or stored nothing, which gives FALSE. An empty
		// registry means nothing is lost, which gives null; MergePage treats null as proceed.
		// Otherwise the user is asked.
		if (registry == null) {
			return Boolean.FALSE;
		}
		if (registry.isEmpty()) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		builder.append("At least one revision had not been completely converted to Git commits (at the time of fetching). When merging with NorteRex now, the merge commit also won't contain these changes. So it's recommended to use a standard SVN client (e.g. the command line client) to perform this merge.");
		appendLostProperties(registry, builder);
		return DialogFacade.confirm("Merge", "The merge will lose certain property changes, do you want to proceed?", builder.toString(), "Merge", true, owner);
	}

	public static void appendLostProperties(SvnPropertyRegistry registry, StringBuilder builder) {
		builder.append("\n\nFollowing files/properties will be lost:\n");
		// Lists at most ten path and property pairs across all paths, and the eleventh appends an
		// ellipsis and stops. For example, three paths with four properties each list ten lines
		// and then "...".
		int count = 0;
		for (String path : (Set<String>) registry.getPaths()) {
			for (String property : (Set<String>) registry.getProperties(path).keySet()) {
				if (count == 10) {
					builder.append("\n...");
					return;
				}
				builder.append("\n");
				builder.append(path);
				builder.append(": ");
				builder.append(property);
				count++;
			}
		}
	}
}

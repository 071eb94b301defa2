/*
 * Decides which push options can be enabled for a map of repositories to their remote candidates.
 * For a null or empty map both flags are false. Otherwise a flag is true only if every entry
 * passes its check; one failing entry makes it false.
 */
package norterex;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class PushConditions {

	private final boolean fastForward;
	private final boolean remoteCreated;

	public PushConditions(@NotNull Set<RepositoryEntry2> entries) {
		// Finds the origins through PullAction for these entries, with a null owner and a null
		// string.
		this(PullAction.findOrigins(entries, (DialogOwner)null, (String)null));
	}

	public PushConditions(Map<RepositoryEntry2, RemoteCandidate> refInfos) {
		if (refInfos == null || refInfos.isEmpty()) {
			fastForward = false;
			remoteCreated = false;
		} else {
			fastForward = allFastForward(refInfos);
			remoteCreated = allRemoteCreated(refInfos);
		}
	}

	public boolean isFastForward() {
		return fastForward;
	}

	public boolean isRemoteCreated() {
		return remoteCreated;
	}

	private static boolean allFastForward(Map<RepositoryEntry2, RemoteCandidate> refInfos) {
		for (RepositoryEntry2 provider : refInfos.keySet()) {
			RemoteCandidate refInfo = refInfos.get(provider);
			Remote urlEntry = Assertions.notNull(refInfo.getUrlEntry());
			// A Git remote passes when the repository has a head ref. Any other remote must be
			// SVN, and it passes only if the repository's state value equals the candidate's repo
			// config, compared null-safely.
			if (urlEntry.isGit()) {
				if (provider.getHeadRef() == null) {
					return false;
				}
				continue;
			}

			Assertions.check(urlEntry.isSvn());
			RepoState info = provider.getStateInfo();
			if (info != null
			&&  CompareUtils2.equalsNullSafe(info.getValue(), refInfo.getRepoConfig())) {
				continue;
			}

			return false;
		}
		return true;
	}

	private static boolean allRemoteCreated(Map<RepositoryEntry2, RemoteCandidate> refInfos) {
		for (RepositoryEntry2 provider : refInfos.keySet()) {
			RemoteCandidate refInfo = refInfos.get(provider);
			Remote urlEntry = Assertions.notNull(refInfo.getUrlEntry());
			// Only Git remotes pass; the first non-Git remote makes matching branches unavailable.
			if (urlEntry.isGit())
				continue;
			return false;
		}
		return true;
	}

}

/*
 * Parses the signature in a commit's full message and commit time with CommitSignature, and caches
 * the result per commit id for one SvnGitRepository. lookup answers from the map when it can and
 * otherwise reads the commit through a RevWalk. findSignature only delegates to lookup.
 */
package norterex;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The signature reader of an SVN-tracking repository: parses the trailer of commit messages and
 * remembers the results.
 */
public final class EditorFactory implements PropertyHandler2 {

	@NotNull
	private final SvnGitRepository repository;
	private final Map<CommitId2, CommitSignature> signatures = new HashMap<CommitId2, CommitSignature>();

	public EditorFactory(@NotNull SvnGitRepository repository) {
		this.repository = repository;
	}

	@Nullable
	public synchronized CommitSignature lookup(@NotNull CommitId2 commitId) {
		// A failed read is stored as null, so containsKey, not get, tells that the commit was
		// already tried and it is not read again.
		if (signatures.containsKey(commitId)) {
			return signatures.get(commitId);
		}
		CommitSignature signature = read(commitId);
		signatures.put(commitId, signature);
		return signature;
	}

	@Nullable
	public CommitSignature findSignature(@NotNull CommitId2 commitId) {
		return lookup(commitId);
	}

	@Nullable
	private CommitSignature read(CommitId2 commitId) {
		final RevWalk walk = new RevWalk(repository.getRepository());
		try {
			final RevCommit commit = walk.parseCommit(commitId.getObjectId());
			// getCommitTime is in seconds. Multiplying by 1000L works in long arithmetic and gives
			// Date milliseconds, e.g. 3 s becomes 3000 ms.
			return CommitSignature.parse(commit.getFullMessage(), new Date(commit.getCommitTime() * 1000L));
		} catch (IOException e) {
			Preconditions.getLogger().warn("Can't read commit " + commitId + ": " + e.getMessage());
			return null;
		} finally {
			walk.release();
		}
	}
}

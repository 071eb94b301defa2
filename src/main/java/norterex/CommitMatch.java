package norterex;

import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The commits a merged commit may have come from: the candidates in the order they are preferred,
 * and the commit to take when the target reaches none of them (null for none).
 */
public final class CommitMatch {

	@NotNull
	private final List<RevCommit> candidates;
	@Nullable
	private final RevCommit fallback;

	public CommitMatch(@NotNull List<RevCommit> candidates, @Nullable RevCommit fallback) {
		this.candidates = Collections.unmodifiableList(candidates);
		this.fallback = fallback;
	}

	@NotNull
	public List<RevCommit> getCandidates() {
		return candidates;
	}

	@Nullable
	public RevCommit getFallback() {
		return fallback;
	}
}

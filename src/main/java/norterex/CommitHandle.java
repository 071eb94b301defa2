package norterex;

import java.io.IOException;

import lombok.SneakyThrows;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A commit of an SVN-tracking repository with what its SVN signature tells: the remote and the
 * branch it was fetched from. The commit is read on the first query (or by resolve).
 */
public final class CommitHandle {

	@NotNull
	private final SvnGitRepository repository;
	@NotNull
	private final CommitId2 commitId;
	private boolean resolved;
	private RevCommit revCommit;
	private CommitSignature signature;
	private PathInfo location;

	public CommitHandle(@NotNull SvnGitRepository repository, @NotNull CommitId2 commitId) {
		this.repository = repository;
		this.commitId = commitId;
	}

	/** Reads the commit, its signature and the remote branch the signature names. */
	@SneakyThrows
	public void resolve() {
		if (resolved) {
			return;
		}
		final RevWalk walk = new RevWalk(repository.getRepository());
		try {
			revCommit = walk.parseCommit(commitId.getObjectId());
		} catch (IOException e) {
			throw new CommitException("Cannot read commit " + commitId, e);
		} finally {
			walk.release();
		}
		signature = repository.getPropertyHandler().lookup(commitId);
		location = signature != null ? repository.findRemote(signature.getUrl()) : null;
		resolved = true;
	}

	public void resolveRefs() {
		resolve();
	}

	public void loadRefs() {
		resolve();
	}

	@NotNull
	public RevCommit getRevCommit() {
		resolve();
		return revCommit;
	}

	/** True for a commit that was not fetched from SVN: it has no remote of its own. */
	public boolean hasRemote() {
		resolve();
		return signature == null;
	}

	/** The remote the commit was fetched from; null for a local commit or an unknown URL. */
	@Nullable
	public RemoteDefinition getRemote() {
		resolve();
		return location != null ? location.getRemote() : null;
	}

	@Nullable
	public RemoteDefinition toRemoteDefinition() {
		return getRemote();
	}

	/** The SVN branch the commit was fetched from; null for a local commit or an unknown URL. */
	@Nullable
	public EntryContent getContent() {
		resolve();
		return location != null ? location.getContent() : null;
	}

	@Nullable
	public EntryContent getRef() {
		return getContent();
	}

	/** The SVN location of the commit as text, for messages. */
	@NotNull
	public String getRemoteSpec() {
		resolve();
		return signature != null ? signature.toString() : "(no SVN location)";
	}

	/** 0 for a local commit, 1 for a commit fetched from SVN, 2 for one that also merges. */
	public int getChangeKind() {
		resolve();
		if (signature == null) {
			return 0;
		}
		return revCommit.getParentCount() > 1 ? 2 : 1;
	}

	/** The commit time in milliseconds. */
	public long getTimestamp() {
		resolve();
		return revCommit.getCommitTime() * 1000L;
	}

	@NotNull
	public CommitId2 getCommitId() {
		return commitId;
	}

	@Override
	public String toString() {
		return commitId.toString();
	}
}

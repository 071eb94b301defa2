package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The commits an SVN branch was fetched into, by SVN revision. The branch state at a revision is
 * the commit of the latest recorded revision not after it.
 */
public final class RevisionHistory {

	private final TreeMap<Long, CommitId2> commits = new TreeMap<Long, CommitId2>();

	public synchronized void addCommit(@NotNull CommitId2 commitId, long revision) {
		commits.put(revision, commitId);
	}

	public synchronized void clear() {
		commits.clear();
	}

	/** The commit of the branch at the revision; null before the first recorded one. */
	@Nullable
	public synchronized CommitId2 getCommit(long revision) {
		final Map.Entry<Long, CommitId2> entry = commits.floorEntry(revision);
		return entry != null ? entry.getValue() : null;
	}

	/**
	 * The recorded revision the branch state at revision comes from: the latest one not after
	 * it, -1 when there is none. Both search modes (0 and 1) look backwards from revision.
	 */
	public synchronized long findRevision(long revision, int mode) {
		final Long found = commits.floorKey(revision);
		return found != null ? found : -1;
	}

	/** The commit of the latest recorded revision between minRevision and revision. */
	@Nullable
	public synchronized CommitId2 getLatestCommit(long revision, long minRevision) {
		final Map.Entry<Long, CommitId2> entry = commits.floorEntry(revision);
		return entry != null && entry.getKey() >= minRevision ? entry.getValue() : null;
	}

	/** The commit of the earliest recorded revision between minRevision and maxRevision. */
	@Nullable
	public synchronized CommitId2 getEarliestCommit(long minRevision, long maxRevision) {
		final Map.Entry<Long, CommitId2> entry = commits.ceilingEntry(minRevision);
		return entry != null && entry.getKey() <= maxRevision ? entry.getValue() : null;
	}

	/** The commits of the recorded revisions from start to end, both included, in revision order. */
	@NotNull
	public synchronized Collection<CommitId2> getCommits(long start, long end) {
		if (end < start) {
			return new ArrayList<CommitId2>();
		}
		final SortedMap<Long, CommitId2> range = commits.subMap(start, true, end, true);
		return new ArrayList<CommitId2>(range.values());
	}

	/** Reads a history written by save: one "REVISION COMMIT" line per commit. */
	@SneakyThrows
	public synchronized void load(@NotNull File file) {
		commits.clear();
		if (!file.isFile()) {
			return;
		}
		try {
			for (String line : java.nio.file.Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				final String[] parts = line.trim().split(" ");
				if (parts.length == 2) {
					commits.put(Long.parseLong(parts[0]), CommitId2.of(parts[1]));
				}
			}
		} catch (IOException e) {
			throw CommitException.wrap(e);
		}
	}

	@SneakyThrows
	public synchronized void save(@NotNull File file) {
		final StringBuilder text = new StringBuilder();
		for (Map.Entry<Long, CommitId2> entry : commits.entrySet()) {
			text.append(entry.getKey()).append(' ').append(entry.getValue().getName()).append('\n');
		}
		try {
			file.getParentFile().mkdirs();
			java.nio.file.Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw CommitException.wrap(e);
		}
	}
}

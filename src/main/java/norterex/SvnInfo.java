package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SVN branch model of a repository as read once from its branch store: the refs that belong
 * to an SVN remote (trunks first), the remote of each and the ref each one tracks.
 */
public final class SvnInfo {

	private final List<CommitRecord> branches;
	private final Map tracked;
	private final Map remotes;

	/** A repository without SVN branches. */
	@NotNull
	public static SvnInfo empty() {
		return new SvnInfo(Collections.<CommitRecord>emptyList(), Collections.emptyMap(), Collections.emptyMap());
	}

	/**
	 * Reads the given refs, or every versioned ref when refs is null, from the branch store. Refs
	 * without a remote are left out; progress counts every ref looked at.
	 */
	@NotNull
	public static SvnInfo load(@NotNull SvnGitRepository repository, @Nullable Collection refs, @NotNull ProgressTracker progress) {
		final BranchStore store = repository.getBranchStore();
		final ConfigHolder config = repository.getRemoteConfig();
		final Collection candidates = refs != null ? refs : repository.listVersionedRefs();
		final List<CommitRecord> branches = new ArrayList<CommitRecord>();
		final Map tracked = new HashMap();
		final Map remotes = new HashMap();
		final List trunks = new ArrayList();
		long count = 0;
		for (Iterator iterator = candidates.iterator(); iterator.hasNext();) {
			final CommitRecord ref = (CommitRecord) iterator.next();
			final EntryInfo remote = store.getBranchInfo(ref);
			progress.update(++count);
			if (remote == null) {
				continue;
			}
			branches.add(ref);
			remotes.put(ref, remote);
			final CommitRecord target = store.find(ref);
			if (target != null) {
				tracked.put(ref, target);
			}
			final EntryContent content = store.getContent(ref);
			final RemoteDefinition definition = config.findRemote(remote);
			if (content != null && definition != null && content.getPath().equals(definition.getBranchMapping().getTrunk())) {
				trunks.add(ref);
			}
		}
		// Trunks come first, then the other refs by name.
		Collections.sort(branches, new Comparator<CommitRecord>() {
			public int compare(CommitRecord first, CommitRecord second) {
				final boolean firstTrunk = trunks.contains(first);
				final boolean secondTrunk = trunks.contains(second);
				if (firstTrunk != secondTrunk) {
					return firstTrunk ? -1 : 1;
				}
				return first.compareTo(second);
			}
		});
		return new SvnInfo(branches, tracked, remotes);
	}

	private SvnInfo(List<CommitRecord> branches, Map tracked, Map remotes) {
		this.branches = Collections.unmodifiableList(branches);
		this.tracked = tracked;
		this.remotes = remotes;
	}

	/** The refs with an SVN remote; without tags unless includeTags. */
	@NotNull
	public List<CommitRecord> getBranches(boolean includeTags) {
		if (includeTags) {
			return branches;
		}
		final List<CommitRecord> result = new ArrayList<CommitRecord>();
		for (Iterator iterator = branches.iterator(); iterator.hasNext();) {
			final CommitRecord ref = (CommitRecord) iterator.next();
			if (!ref.getName().startsWith("refs/tags/")) {
				result.add(ref);
			}
		}
		return result;
	}

	@Nullable
	public EntryInfo getRemote(@NotNull CommitRecord ref) {
		return (EntryInfo) remotes.get(ref);
	}

	@Nullable
	public CommitRecord getTrackedRecord(@NotNull CommitRecord ref) {
		return (CommitRecord) tracked.get(ref);
	}

	/** True when the ref tracks another ref. */
	public boolean isTracking(@NotNull CommitRecord ref) {
		final CommitRecord target = getTrackedRecord(ref);
		return target != null && !target.equals(ref);
	}

	/** The ref the tag of that name tracks, else the tag itself. */
	@NotNull
	public String getSvnBranch(@NotNull String tagName) {
		final CommitRecord tag = CommitRecord.of("refs/tags/" + tagName);
		final CommitRecord target = getTrackedRecord(tag);
		return target != null ? target.getName() : tag.getName();
	}
}

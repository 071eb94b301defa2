/*
 * Loads a snapshot of a repository's Git remote and branch settings and its SVN mappings, then
 * answers lookups over it. loadFromFile opens the repository and collects its existing refs. It
 * then reads the remote subsections, then the branch subsections, and for non-bare repositories
 * also the SVN remotes and branches, closing each repository it opened in finally blocks.
 * configureTracking loads a fresh snapshot to decide whether to change a branch's tracking through
 * the SVN operations or the plain branch operations. Instances copy their lists and hand out
 * unmodifiable views or new lists.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;
import org.eclipse.jgit.util.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RepositoryConfig
{
	public static final Logger2 LOG = LoggerFactory.getLogger("norterex.core.repository");

//=================================================================================================

	@NotNull
	public static RepositoryConfig empty()
	{
		// No remotes, no branches, no current branch and empty SVN info.
		return new RepositoryConfig(Collections.emptyList(), Collections.emptyList(), null,
				 Collections.emptyList(), Collections.emptyList(), SvnInfo.empty());
	}

	@NotNull
	public static RepositoryConfig load(final GitRepository repository, final GitConfigReader2 configReader)
		throws DetailedException
	{
		// Loads from the repository's work tree, so the result matches loadFromFile on that
		// directory.
		return loadFromFile(repository.getWorkTree(), configReader);
	}

	@NotNull
	public static RepositoryConfig loadFromFile(final File workDir, final GitConfigReader2 configReader)
		throws DetailedException
	{
		final Repository jgRepository;
		try {
			// Opening failures are wrapped; nothing is open yet, so there is nothing to close.
			jgRepository = GitRepository.openRepository(workDir, GitRepository.findGitDir(workDir),
				configReader.getConfig());
		} catch (final IOException ex) {
			throw new DetailedException(ex);
		}
		try {
			ArrayList<Ref2> refs = new ArrayList<>();
			// The refs gathered here become knownRefs, which is used below to drop tracked refs
			// that do not exist in the repository.
			BranchManager.collectRefs(null, refs, refs, jgRepository);
			final Set<RefName2> knownRefs = new HashSet<>();
			for(final Ref2 ref : refs) knownRefs.add(ref.getRef());

			final RefName2 currentBranchRef;
			try {
				// getFullBranch gives null when HEAD cannot be resolved; currentBranch is set
				// later only if this value equals some branch subsection's ref.
				final String fullBranch = jgRepository.getFullBranch();
				currentBranchRef = fullBranch != null ? RefName2.parse(fullBranch) : null;
			} catch (IOException ex) {
				throw new DetailedException(ex);
			}

			final StoredConfig config = jgRepository.getConfig();
			final Map<String, RemoteConfig> remotes = new HashMap<>();
			final List<RemoteConfig> remoteList = new ArrayList<>();
			// Remotes without both a url and a fetch entry are skipped, so branches naming them
			// end up with a null remote. A malformed fetch spec aborts the whole load with
			// DetailedException.
			for(final String name : config.getSubsections("remote")) {
				final String url = config.getString("remote", name, "url");
				final String rawSpec = config.getString("remote", name, "fetch");
				if(url == null || rawSpec == null) continue;
				final FetchRefSpec fetchSpec = FetchRefSpec.parse(rawSpec);
				final RemoteConfig remoteConfig = new RemoteConfig(name, RemoteUrl.parse(url), fetchSpec);
				remotes.put(name, remoteConfig);
				remoteList.add(remoteConfig);
			}

			final List<BranchConfig> branchList = new ArrayList<>();
			final Set<String> subsections = config.getSubsections("branch");
			BranchConfig currentBranch = null;
			for(final String branch : subsections) {
				final RefName2 branchRef = RefName2.forLocalBranch(branch);
				final String remoteName = config.getString("branch", branch, "remote");
				// HashMap.get returns null for a null or unknown remote name, leaving the branch
				// without a remote.
				final RemoteConfig remote = remotes.get(remoteName);
				final String merge = config.getString("branch", branch, "merge");
				final Boolean rebase = StringUtils.toBooleanOrNull(config.getString("branch", branch, "rebase"));
				final RefName2 mergeRef = merge != null ? RefName2.parse(merge) : null;
				final RefName2 rawTrackedRef = merge != null ? RefName2.parse(merge) : null;
				final RefName2 trackedRef;
				// Example: branch feature with remote origin and merge refs/heads/main gets the
				// remote-branch ref built from origin and main's branch name. With remote "." it
				// gets the local branch of the same short name. With no remote or no merge entry,
				// it keeps the parsed merge ref or null.
				if(remoteName == null || merge == null) {
					trackedRef = rawTrackedRef;
				} else if(remoteName.equals(".")) {
					// "." as remote means the branch tracks a local branch
					trackedRef = RefName2.forLocalBranch(rawTrackedRef.getShortName());
				} else {
					// rawTrackedRef is non-null here because merge is non-null on this path.
					trackedRef = RefName2.forRemoteBranch(remoteName, rawTrackedRef.getBranchName());
				}
				// The tracked ref is kept only if such a ref exists, so an upstream that is not
				// present in the repository reads as untracked, while getMergeRef still returns
				// the configured merge value.
				final BranchConfig branchConfig = new BranchConfig(
					branchRef, remote, knownRefs.contains(trackedRef) ? trackedRef : null,
					mergeRef, rebase);
				branchList.add(branchConfig);
				if(branchRef.equals(currentBranchRef)) {
					// At most one branch subsection may match HEAD; a second match fails the
					// assertion.
					Assertions.check(currentBranch == null);
					currentBranch = branchConfig;
				}
			}

			final List<SvnBranchMapping> svnBranches = new ArrayList<>();
			final List<SvnRemote> svnRemotes = new ArrayList<>();
			SvnInfo svnInfo = SvnInfo.empty();
			// Bare repositories skip the SVN part, so svnRemotes and svnBranches stay empty and
			// svnInfo stays SvnInfo.empty().
			if(!jgRepository.isBare())
				try {
					final SvnGitRepository svnGitRepository = SvnGitRepository.open(workDir,
						SvnContext.DEFAULT, new SvnFileOps(configReader));
					try {
						final ConfigHolder repoConfig = svnGitRepository.getRemoteConfig();
						for(final RemoteDefinition r : (List<RemoteDefinition>) repoConfig.getRemotes()) {
							svnRemotes.add(
								new SvnRemote(r.getId(), RemoteUrl.parse(r.getUrl().toString()), svnGitRepository.isAllowed(r.getId())));
						}
						svnInfo = SvnInfo.load(svnGitRepository, null, ProgressTracker.NONE);
						for(final CommitRecord svnBranch : svnInfo.getBranches(true)) {
							final RefName2 branchRef = RefName2.fromRecord(svnBranch);
							// Only local branches get a mapping; records resolving to any other
							// ref are skipped.
							if(!branchRef.isLocalBranch()) continue;
							final CommitRecord trackedRef = svnInfo.getTrackedRecord(svnBranch);
							final EntryInfo remote = svnInfo.getRemote(svnBranch);
							final boolean update = svnInfo.isTracking(svnBranch);
							final RefName2 trunkRef = RefName2.fromRecord(trackedRef);
							// The tracked ref is set only when the branch is tracking and its
							// trunk ref exists; the merge ref is always the trunk ref.
							svnBranches.add(new SvnBranchMapping(branchRef,
								update && knownRefs.contains(trunkRef) ? trunkRef : null, remote, trunkRef));
						}
					} finally {
						// Closed in finally, so the SVN repository is released even when reading
						// its remotes or info throws.
						svnGitRepository.close();
					}
				} catch (final Throwable e) {
					throw new DetailedException(e);
				}

			return new RepositoryConfig(remoteList, branchList, currentBranch, svnRemotes, svnBranches, svnInfo);
		} finally {
			// Runs on every exit path, including failures from the remote, branch or SVN steps
			// above.
			jgRepository.close();
		}
	}

//=================================================================================================

	public static void configureTracking(
		@NotNull final RefName2 branch, @Nullable final RefName2 trackedRef,
		@NotNull final CommandOutput output, @NotNull final CommandParams params)
		throws DetailedException
	{
		// Reads a fresh snapshot rather than a cached one, so the decision reflects the current
		// configuration.
		final RepositoryConfig config = RepositoryConfig.load(params.getRepository(), params.getConfigReader());
		// A non-null SVN remote marks the branch as belonging to SVN, which routes the change
		// through the SVN operations.
		final EntryInfo svnRemote = config.svnInfo.getRemote(RefName2.toRecord(branch));
		// A null trackedRef clears tracking; SVN branches use the SVN clear and all others use the
		// branch operations.
		if(trackedRef == null) {
			if(svnRemote != null) {
				try {
					params.getSvnOperations().clearSvnTracking(RefName2.toBranchRecord(branch));
				} catch (final CommitException ex) {
					throw new DetailedException(ex);
				}
			} else {
				params.getBranchOperations().clearTracking(branch, output);
			}
		} else if(svnRemote == null || trackedRef.isLocalBranch()) {
			params.getBranchOperations().setTracking(branch, trackedRef, output);
		} else {
			try {
				final RemoteName remoteName = trackedRef.getRemote();
				// A tracked ref without a remote skips the check; one whose remote name differs
				// from the SVN remote's text is refused with a message naming both.
				if(remoteName != null && !RemoteName.isSameRemote(remoteName, new RemoteName(svnRemote.toString()))) {
					throw new DetailedException("Branch '" + branch + "' belongs to SVN remote '" + svnRemote +
						"' and thus can't track '" + trackedRef + "'");
				}
				params.getSvnOperations().setSvnTracking(RefName2.toBranchRecord(branch), svnRemote,
					RefName2.toBranchRecord(trackedRef));
			} catch (final CommitException ex) {
				throw new DetailedException(ex);
			}
		}
	}

//=================================================================================================

	private final List<RemoteConfig> remotes;
	private final List<BranchConfig> branches;
	private final List<SvnRemote> svnRemotes;
	private final List<SvnBranchMapping> svnBranches;
	private final SvnInfo svnInfo;
	/**
	 * Null when HEAD is not on a branch that has a branch subsection.
	 */
	private final BranchConfig currentBranch;

	private RepositoryConfig(@NotNull final List<RemoteConfig> remotes, @NotNull final List<BranchConfig> branches,
		@Nullable final BranchConfig currentBranch, @NotNull final List<SvnRemote> svnRemotes,
		@NotNull final List<SvnBranchMapping> svnBranches, @NotNull SvnInfo svnInfo)
	{
		// Lists are copied, so later changes to the caller's lists do not show here.
		this.remotes = new ArrayList<>(remotes);
		this.branches = new ArrayList<>(branches);
		this.currentBranch = currentBranch;
		this.svnRemotes = new ArrayList<>(svnRemotes);
		this.svnBranches = new ArrayList<>(svnBranches);
		this.svnInfo = svnInfo;
	}

	@NotNull
	public List<RemoteConfig> getRemotes()
	{
		return Collections.unmodifiableList(remotes);
	}

	@Nullable
	public RemoteConfig getOriginRemote()
	{
		// Scans in load order and returns the first remote named exactly origin, or null if there
		// is none.
		for(final RemoteConfig remote : remotes) {
			if("origin".equals(remote.getName())) return remote;
		}
		return null;
	}

	@Nullable
	public RemoteConfig getOrigin()
	{
		return getOriginRemote();
	}

	/** The SVN-side refs of the repository: its SVN remotes (none for a plain Git repository). */
	@NotNull
	public List<SvnRemote> getRefs()
	{
		return getSvnRemotes();
	}

	@NotNull
	public List<SvnRemote> getSvnRemotes()
	{
		return Collections.unmodifiableList(svnRemotes);
	}

	@Nullable
	public BranchConfig getCurrentBranch()
	{
		return currentBranch;
	}

	@Nullable
	public RemoteConfig findRemote(final RemoteIdentity remote)
	{
		for(final RemoteConfig r : remotes) {
			// The given remote's name must be non-null, as equals is called on it; SVN remotes are
			// not searched.
			if(remote.getRemoteName().equals(r.getName())) return r;
		}
		return null;
	}

	@Nullable
	public BranchConfig findBranch(final RefName2 branch)
	{
		for(final BranchConfig c : branches) {
			if(c.getBranch().equals(branch)) return c;
		}
		return null;
	}

	public boolean hasSvnBranch(@NotNull final RefName2 branch)
	{
		// Walks the SVN info records rather than svnBranches, so the local-branch filter applied
		// during loading does not affect the result.
		for(final CommitRecord r : svnInfo.getBranches(true)) {
			if(RefName2.fromBranchRecord(r).equals(branch)) return true;
		}
		return false;
	}

	@Nullable
	public SvnBranchMapping findSvnBranch(final RefName2 branch)
	{
		for(final SvnBranchMapping c : svnBranches) {
			if(c.getBranch().equals(branch)) return c;
		}
		return null;
	}

	@Nullable
	public NamedRef findTrackable(final RefName2 branch)
	{
		// Git branch settings are searched first, so they win over an SVN mapping for the same
		// branch.
		for(final BranchConfig c : branches) {
			if(c.getBranch().equals(branch)) return c;
		}
		for(final SvnBranchMapping c : svnBranches) {
			if(c.getBranch().equals(branch)) return c;
		}
		return null;
	}

	@NotNull
	public List branchesOf(final RemoteConfig remote)
	{
		final List<BranchConfig> branches = new ArrayList<>();
		for(final BranchConfig config : this.branches) {
			// Compares by identity, which works because branches hold the very RemoteConfig
			// objects built in the same load; a remote from another snapshot matches nothing.
			if(config.getRemote() == remote) branches.add(config);
		}
		return branches;
	}

	@NotNull
	public List svnBranchesOf(final SvnRemote remote)
	{
		final List<SvnBranchMapping> branches = new ArrayList<>();
		for(final SvnBranchMapping config : this.svnBranches) {
			// SVN mappings are matched by equal SVN path, not by identity.
			if(config.getSvnPath().equals(remote.getSvnPath())) branches.add(config);
		}
		return branches;
	}

	@NotNull
	public List branchesOfRemote(final Remote remote)
	{
		// Anything that is not an SvnRemote is cast to RemoteConfig, so another Remote subclass
		// would fail the cast.
		if(remote instanceof SvnRemote) {
			return new ArrayList<>(svnBranchesOf((SvnRemote) remote));
		}
		return new ArrayList<>(branchesOf((RemoteConfig)remote));
	}

	@Nullable
	public SvnRemote findSvnRemote(final String name)
	{
		for(final SvnRemote c : svnRemotes) {
			// The name must be non-null; it is matched against each SVN remote's name, which is
			// its path text.
			if(name.equals(c.getName())) return c;
		}
		return null;
	}

	@NotNull
	public SvnInfo getSvnInfo()
	{
		return this.svnInfo;
	}
}

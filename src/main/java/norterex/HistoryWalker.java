/*
 * Runs JGit revision walks over a GitRepository and gives each commit, as a CommitInfo2 record, to
 * caller filters. merge walks from the include commits, minus the exclude commits, with optional
 * sorts and author, committer, message and merge criteria. It wraps the caller's filter so that a
 * non-root path goes through a ChangeTracker2. mergeFilters and mergeRepositories walk two tips at
 * once, tagging each commit with the tips that reach it, until they meet a commit reachable from
 * both. Walks are disposed and path splitters reset in finally blocks; IOException and
 * RevWalkException come out as DetailedException.
 */
package norterex;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.jgit.errors.RevWalkException;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevFlag;
import org.eclipse.jgit.revwalk.RevSort;
import org.eclipse.jgit.revwalk.filter.AndRevFilter;
import org.eclipse.jgit.revwalk.filter.AuthorRevFilter;
import org.eclipse.jgit.revwalk.filter.CommitterRevFilter;
import org.eclipse.jgit.revwalk.filter.MessageRevFilter;
import org.eclipse.jgit.revwalk.filter.RevFilter;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Walks commit histories and passes the commit records to a {@link Filter}.
 * For a path other than the root, a {@link Validator} limits the records
 * to the commits that change that path.
 */
public class HistoryWalker implements MergeExecutor {

	private final GitRepository repository;
	/**
	 * Configuration passed to RepositoryConfig.load and createPathSplitter.
	 */
	private final GitConfigReader2 sourceContext;

	public HistoryWalker(GitRepository repository, GitConfigReader2 pSourceContext) {

		this.repository = repository;
		this.sourceContext = pSourceContext;
	}

	/**
	 * True only when the path exists in the commit's tree as a regular or executable file or a
	 * gitlink. A missing path, a directory or a symlink gives false. A commit not found in the
	 * repository throws DetailedException, which SneakyThrows lets escape without a throws clause.
	 */
	@SneakyThrows
	public boolean canMerge(@NotNull FilePath uri, @NotNull CommitId2 head) {
		RevCommit branch;
		try {
			branch = GitRepository.findCommit(repository.getRepository(), head.getObjectId());
			if (branch == null) {
				throw new DetailedException("Repository doesn't contain commit '" + head + "'");
			}
			TreeWalk walk = TreeWalk.forPath(repository.getRepository(), uri.getGitPath(), branch.getTree());
			if (walk == null) {
				return false;
			}
			FileMode mode = walk.getFileMode(0);
			return mode == FileMode.REGULAR_FILE || mode == FileMode.EXECUTABLE_FILE || mode == FileMode.GITLINK;
		} catch (IOException e) {
			throw new DetailedException(e);
		}
	}

	@SneakyThrows
	public void merge(@NotNull FilePath uri, @NotNull List includes, @NotNull List excludes, @Nullable EnumSet sortOrders, @Nullable String author, @Nullable String committer, @Nullable String message, boolean includeMerges, boolean detectRenames, @NotNull Filter filter, @Nullable VisitListener renameListener) {
		RevCommitWalk walk = new RevCommitWalk(this.repository);
		// A null sortOrders means topological plus newest-first; an empty set adds no sort at all.
		EnumSet revSorts = sortOrders != null ? this.toRevSorts(sortOrders) : EnumSet.of(RevSort.TOPO, RevSort.COMMIT_TIME_DESC);
		// revFilter is null when no criterion applies.
		RevFilter revFilter = this.buildFilter(author, committer, message, includeMerges, walk);
		if(revSorts != null && revSorts.size() > 0) {
			Iterator sortsIter = revSorts.iterator();

			while(sortsIter.hasNext()) {
				RevSort revSort = (RevSort)sortsIter.next();
				walk.sort(revSort, true);
			}
		}

		walk.setRevFilter(revFilter);

		try {
			// Excludes are marked before includes, so an include that equals an exclude already
			// carries UNINTERESTING and is not started from. Null excludes are skipped.
			Iterator sortsIter1 = excludes.iterator();

			RevCommit revCommit;
			while(sortsIter1.hasNext()) {
				CommitId2 exclude = (CommitId2)sortsIter1.next();
				if(exclude != null) {
					revCommit = walk.parseCommit(exclude.getObjectId());
					walk.markUninteresting(revCommit);
				}
			}

			sortsIter1 = includes.iterator();

			while(sortsIter1.hasNext()) {
				CommitId2 include = (CommitId2)sortsIter1.next();
				revCommit = walk.parseCommit(include.getObjectId());
				if(!revCommit.has(RevFlag.UNINTERESTING)) {
					walk.markStart(revCommit);
				}
			}

			// Records are built with the root path; for any other uri, the visitor from
			// createVisitor limits them to commits that change it.
			this.visitAll(FilePath.ROOT, walk, createVisitor(uri, filter, renameListener, repository, detectRenames, walk));
		} catch (IOException e) {
			throw new DetailedException(e);
		} finally {
			walk.dispose();
		}

	}

	/**
	 * Walks the current branch against the upstream it tracks; with no current branch state or no
	 * tracked upstream, nothing is visited.
	 */
	@SneakyThrows
	public void mergeFilters(Filter currFilter, Filter origFilter) {

		Ref2 headState = repository.getCurrentBranchState();
		if (headState == null) {
			return;
		}

		NamedRef trackedBranch = RepositoryConfig.load(repository, sourceContext).findTrackable(repository.getCurrentBranch());
		RefName2 remoteName = trackedBranch != null ? trackedBranch.getRef() : null;
		if (remoteName == null) {
			return;
		}

		walkRange(headState.getCommitId(), this.repository.resolveCommitId((CommitRef) remoteName), currFilter, origFilter);
	}

	public void mergeRepositories(CommitRef headRef, CommitRef originRef, Filter branch, Filter remote) throws DetailedException {

		CommitId2 head = repository.requireCommitId(headRef);
		CommitId2 origin = repository.requireCommitId(originRef);

		walkRange(head, origin, branch, remote);
	}

	@SneakyThrows
	private void walkRange(CommitId2 head, CommitId2 origin, Filter branch, Filter remote) {
		RevCommitWalk walker = new RevCommitWalk(repository);
		String localId = head.getName();
		String remoteId = origin.getName();
		// Each tip gets a flag named after its commit. carry makes the walk copy flags from a
		// commit to its parents, so each commit learns which tips reach it.
		RevFlag localFlag = walker.newFlag(localId);
		RevFlag remoteFlag = walker.newFlag(remoteId);
		walker.carry(localFlag);
		walker.carry(remoteFlag);
		// In topological order a commit is produced only after all of its children, so its carried
		// flags are complete when it is visited.
		walker.sort(RevSort.TOPO, true);
		try {
			RevCommit e = walker.parseCommit(head.getObjectId());
			RevCommit re = walker.parseCommit(origin.getObjectId());
			e.add(localFlag);
			re.add(remoteFlag);
			e.carry(localFlag);
			re.carry(remoteFlag);
			walker.markStart(e);
			walker.markStart(re);
			this.visitUntilFlagged(FilePath.ROOT, walker, localFlag, branch, remoteFlag, remote);
		} catch (IOException ex) {
			throw new DetailedException(ex);
		} catch (RevWalkException ex) {
			throw new DetailedException(ex);
		} finally {
			walker.dispose();
		}

	}

	/**
	 * Maps each SortOrder to its RevSort; a null set gives null.
	 */
	@Nullable
	private EnumSet toRevSorts(@Nullable EnumSet sortOrders) {
		if (sortOrders == null) {
			return null;
		} else {
			EnumSet revSorts = EnumSet.noneOf(RevSort.class);
			Iterator sortOrdersIter = sortOrders.iterator();

			while(sortOrdersIter.hasNext()) {
				SortOrder sortOrder = (SortOrder)sortOrdersIter.next();
				revSorts.add(SortOrder.toRevSort(sortOrder));
			}

			return revSorts;
		}
	}

	/**
	 * Zero criteria give null, one gives that filter alone, and several are joined by
	 * AndRevFilter. For example, an author with includeMerges false gives AND(author, NO_MERGES).
	 */
	@Nullable
	private RevFilter buildFilter(@Nullable String authorFilter, @Nullable String committerFilter, @Nullable String messageFilter, boolean includeMerges, RevCommitWalk walker) {
		List revFilters = new LinkedList();
		if (authorFilter != null) {
			revFilters.add(AuthorRevFilter.create(authorFilter));
		}

		if (committerFilter != null) {
			revFilters.add(CommitterRevFilter.create(committerFilter));
		}

		if (messageFilter != null) {
			revFilters.add(MessageRevFilter.create(messageFilter));
		}

		if (!includeMerges) {
			revFilters.add(RevFilter.NO_MERGES);
		}

		if (revFilters.size() == 1) {
			return (RevFilter)revFilters.get(0);
		} else {
			return revFilters.size() > 1?AndRevFilter.create(revFilters):null;
		}
	}

	/**
	 * Ends as soon as the visitor returns false. Each commit is cast to GitLogCommit, so the walk
	 * must create commits of that type.
	 */
	@SneakyThrows
	private void visitAll(FilePath uri, RevCommitWalk walker, Filter visitor) {
		ResourceFactory splitter = this.repository.createPathSplitter(this.sourceContext);

		try {
			Iterator iter = walker.iterator();

			while(iter.hasNext()) {
				RevCommit commits = (RevCommit)iter.next();
				GitLogCommit commit = (GitLogCommit)commits;
				TransferSpec rename = null;
				if (!visitor.accept(commit.toRecord(uri, rename, splitter))) {
					return;
				}

				if (rename != null) {
					uri = rename.getRef();
				}
			}

		} catch (RevWalkException e) {
			throw new DetailedException(e);
		} finally {
			splitter.reset();
		}
	}

	/**
	 * Gives each commit to the visitor of each tip flag it carries. It stops after a commit where
	 * either visitor returned false, or at the first commit carrying both flags once both visitors
	 * have seen it. Example: tips L and R with common ancestor B; commits only on L go to
	 * localVisitor, commits only on R go to remoteVisitor, and B goes to both and ends the walk.
	 */
	@SneakyThrows
	private void visitUntilFlagged(FilePath uri, RevCommitWalk walker, RevFlag one, Filter localVisitor, RevFlag two, Filter remoteVisitor) {
		ResourceFactory splitter = this.repository.createPathSplitter(this.sourceContext);

		try {
			Iterator iter = walker.iterator();

			while(true) {
				if(iter.hasNext()) {
					RevCommit commits = (RevCommit)iter.next();
					GitLogCommit commit = (GitLogCommit)commits;
					CommitInfo2 info = commit.toRecord(uri, null, splitter);
					boolean ok = true;
					if (commit.has(one) && !localVisitor.accept(info)) {
						ok = false;
					}

					if (commit.has(two) && !remoteVisitor.accept(info)) {
						ok = false;
					}

					if (!commit.has(one) || !commit.has(two)) {
						if (!ok) {
							break;
						}

						continue;
					}
				}

				return;
			}

		} catch (RevWalkException e) {
			throw new DetailedException(e);
		} finally {
			splitter.reset();
		}
	}

	/**
	 * The root path needs no pruning, so Validator.DEFAULT is used there; any other path gets a
	 * ChangeTracker2 that reads parents through this same walk. A rename listener selects
	 * RenameAwareVisitor, and its absence selects PruningVisitor.
	 */
	private static Filter createVisitor(FilePath uri, Filter visitor, @Nullable VisitListener renameListener, GitRepository repository, boolean detectRenames, RevCommitWalk walker) {
		Validator validator = !uri.isRoot()?new ChangeTracker2(uri, repository, detectRenames, walker): Validator.DEFAULT;
		return renameListener == null?new PruningVisitor(validator, visitor):new RenameAwareVisitor(validator, renameListener, visitor);
	}
}

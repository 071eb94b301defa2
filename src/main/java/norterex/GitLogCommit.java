/*
 * Extends JGit's RevCommit so that a walk's commits can turn themselves into CommitInfo2 records.
 * toRecord reads the ids, parents, identities and full message of a commit whose headers the walk
 * has parsed. The given ResourceFactory splits the message into the two text fields of the record.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class GitLogCommit extends RevCommit {

	protected GitLogCommit(AnyObjectId id) {
		super(id);
	}

	@Override
	public String toString() {
		return "GitLogCommit["+name()+"]";
	}

	/**
	 * Parents are passed twice: parentIds builds them from parent ids, and parentsOf builds them
	 * from the RevCommit parents. The record's path and rename come unchanged from uri and copy.
	 */
	public CommitInfo2 toRecord(@NotNull FilePath uri, @Nullable TransferSpec copy, @NotNull ResourceFactory splitter) {
		CommitId2 commit = new CommitId2(this.getId());
		CommitId2 tree = new CommitId2(this.getTree().getId());
		List parents = parentsOf(this);
		List parentIds = this.parentIds();
		PersonIdent author = this.getAuthorIdent();
		PersonIdent committer = this.getCommitterIdent();
		ParsedMessage parsed = splitter.create(commit, this.getFullMessage());
		return new CommitInfo2(commit, tree, parentIds, parents, author, committer, (String) parsed.getFirst(), (String) parsed.getSecond(), uri, copy);
	}

	private List parentIds() {
		ArrayList list = new ArrayList(this.getParentCount());

		for(int idx = 0; idx < this.getParentCount(); ++idx) {
			list.add(new CommitId2(this.getParent(idx).getId()));
		}

		return list;
	}

	/**
	 * A null or empty parent array, as for a root commit, gives an empty list.
	 */
	private static List parentsOf(RevCommit commit) {
		RevCommit[] commits = commit.getParents();
		if(commits == null) {
			return Collections.emptyList();
		} else if(commits.length == 0) {
			return Collections.emptyList();
		} else {
			ArrayList records = new ArrayList();

			for (RevCommit parent : commits) {
				records.add(new CommitId2(parent));
			}

			return records;
		}
	}
}

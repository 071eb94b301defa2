package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;

/**
* Range of commits
*/
public final class CommitRange{
	/*package*/final List commits;
	/*package*/final RevCommit startCommit;
	/*package*/final RevCommit endCommit;
	/*package*/final long timestamp;
	/*package*/final boolean complete;
	/*package*/final long sequence;
	/*package*/final int minSize;
	/*package*/final Rewriter walker;

	/*package*/CommitRange( @NotNull final List commitList, final int maxCommits, final RevCommit startCommit1, final RevCommit endCommit1, final long timeStamp, final boolean isComplete, final long sequenceNum, final Rewriter walker1){
		timestamp= timeStamp;
		sequence= sequenceNum;
		minSize= maxCommits;
		walker= walker1;
		// The copy keeps later changes to the caller's list out of the range, and the wrapper
		// keeps callers from modifying it.
		commits= Collections.unmodifiableList( new ArrayList( commitList));
		startCommit= startCommit1;
		endCommit= endCommit1;
		complete= isComplete;
	}

	/**
	* Get last commit of valid range
	*
	* @return RevCommit instance
	*/
	public final @NotNull RevCommit getLastCommit(){
		// Only valid when hasEnoughCommits holds. The last element of the list is returned.
		Preconditions.check( hasEnoughCommits());
		final RevCommit commit= ( RevCommit) commits.get( commits.size() - 1);
		if( commit == null){
			throw new IllegalStateException( "@NotNull method must not return null");
		}
		return commit;
	}

	/**
	* @return true if the range has more commits than the minimum size
	*/
	public final boolean hasEnoughCommits(){
		// Strictly greater: with minSize 3 the range needs at least 4 commits.
		return commits.size() > minSize;
	}

	/**
	* @return true if a sequence number is set
	*/
	public final boolean hasSequence(){
		// -1 marks an absent sequence number.
		return sequence != -1;
	}
}

package norterex;

/**
 * Told about each commit a history walk visits.
 */
public interface VisitListener
{
	/** included tells whether the commit passed the walk's filter. */
	void onCommitUpdated(CommitInfo2 commit, boolean included);

	default void onVisited(CommitInfo2 commit, boolean included)
	{
		onCommitUpdated(commit, included);
	}
}

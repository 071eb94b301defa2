package norterex;

import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

/**
 * A commit id together with its tree state; working and index trees are rejected because they have no id.
 */
public class StateRef
{
	private final CommitId2 commit;
	private final TreeState state;

	public StateRef(@NotNull final ObjectId commit, @NotNull final TreeState state)
	{
		super();
		// The commit is converted before the state check, so a bad commit fails first.
		this.commit = new CommitId2(commit);
		Assertions.checkWithMessage(state != TreeState.WORKING_TREE && state != TreeState.INDEX,
			"Working and index trees have no id");
		this.state = state;
	}

	public CommitId2 getCommit()
	{
		return this.commit;
	}
}

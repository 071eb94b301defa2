package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One entry of the stash list: its position (0 is the newest) and the stash commit it points at.
 */
public final class RefTarget {

	private final int index;
	@NotNull
	private final CommitId2 commitId;

	public RefTarget(int index, @NotNull CommitId2 commitId) {
		this.index = index;
		this.commitId = commitId;
	}

	public int getIndex() {
		return index;
	}

	@NotNull
	public CommitId2 getCommitId() {
		return commitId;
	}

	/**
	 * The name git uses for this entry, for example "stash@{0}".
	 */
	@NotNull
	public String getStashName() {
		return "stash@{" + index + "}";
	}

	/**
	 * The ref this entry stands for; a stash entry is its own ref.
	 */
	@NotNull
	public RefTarget getRef() {
		return this;
	}

	/**
	 * What the entry points at; a stash entry points at its own commit.
	 */
	@NotNull
	public RefTarget getTarget() {
		return this;
	}

	@Override
	public String toString() {
		return getStashName() + " " + commitId;
	}
}

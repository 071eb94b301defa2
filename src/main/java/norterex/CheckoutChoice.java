package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the user chose to check out for a commit of the log.
 */
public final class CheckoutChoice {

	@NotNull
	private final CommitRef target;

	private CheckoutChoice(@NotNull CommitRef target) {
		this.target = target;
	}

	/**
	 * Asks whether to check out the commit of the row; null when the user cancels. When the current
	 * branch is at this commit nothing needs to be checked out either, and null is returned.
	 */
	@Nullable
	public static CheckoutChoice show(@NotNull RowItem row, @NotNull java.util.Set branches, @Nullable RefName2 currentBranch, @NotNull DialogOwner owner) {
		// A local branch at the commit is checked out as the branch.
		RefName2 branch = null;
		for (java.util.Iterator it = row.getRefs().iterator(); it.hasNext(); ) {
			final RefName2 ref = (RefName2) it.next();
			if (ref.isLocalBranch() && ref.equals(currentBranch))
				return null;
			if (ref.isLocalBranch() && branch == null)
				branch = ref;
		}
		if (branch != null) {
			return DialogFacade.confirm("Check Out", "Do you want to check out branch '" + branch.getShortName() + "'?",
					"The working tree is switched to this branch.", "Check Out", false, owner) ? new CheckoutChoice(branch) : null;
		}
		final CommitId2 commitId = row.getCommitId();
		final String id = commitId.getName();
		final String shortId = id.length() > 7 ? id.substring(0, 7) : id;
		if (!DialogFacade.confirm("Check Out",
				"Do you want to check out commit " + shortId + "?",
				"The working tree is switched to this commit without a branch (detached HEAD). Create a branch afterwards to keep new commits.",
				"Check Out", false, owner)) {
			return null;
		}
		return new CheckoutChoice(new ObjectRef(commitId));
	}

	/** Checks out the target as it is, as the project window's checkout chose it. */
	@NotNull
	public static CheckoutChoice of(@NotNull CommitRef target) {
		return new CheckoutChoice(target);
	}

	@NotNull
	public CommitRef getTarget() {
		return target;
	}
}

package norterex;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Applies a change of branches to a branch state.
 */
final class BranchStateChanges {

	private BranchStateChanges() {
	}

	/** Adds the branches and their targets to the state. */
	static void apply(@NotNull BranchState state, @NotNull List branches, @NotNull Map targets) {
		state.branches.addAll(branches);
		state.targets.putAll(targets);
	}
}

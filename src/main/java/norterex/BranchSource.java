package norterex;

import java.util.Set;

/**
 * Which branches the commit graph shows.
 */
public interface BranchSource {

	/**
	 * Reloads from the model and returns the refs whose commits are shown.
	 */
	Set computeVisible(CommitGraphModel model);

	Set getAllRefs();

	default Set collectBranches(CommitGraphModel model) {
		return computeVisible(model);
	}

	/**
	 * True when all branches are shown, so all known commits are reloaded.
	 */
	boolean isShowingAll();

	default boolean getBranchNames() {
		return isShowingAll();
	}
}

package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Maps the commits to push to their target branches. Without an explicit
 * target branch, the configured upstream branch or else the same name is used.
 */
public abstract class PushRefMapping {

	/**
	 * Raw map from CommitRef to BranchName. A null map means no mapping. A ref without a target
	 * entry falls back to its upstream or the same name.
	 */
	private final Map refToTargetBranchName;
	private final boolean configureTracking;

	protected PushRefMapping(Map refToTargetBranchName,
							 boolean configureTracking) {
		this.refToTargetBranchName = refToTargetBranchName;
		this.configureTracking = configureTracking;
	}

	@Override
	public String toString() {
		return "refToTargetBranchName=" + refToTargetBranchName
			+ ";configureTracking=" + configureTracking;
	}

	public final boolean isConfigureTracking() {
		return configureTracking;
	}

	/**
	 * Returns the commits to be pushed, sorted by their branch name,
	 * or null if there is no mapping.
	 */
	public final List getRefs() {
		if (refToTargetBranchName == null)
			return null;

		return sortedKeys();
	}

	protected abstract String getTargetBranchName(CommitRef commitRef);

	/**
	 * Null when the ref has no explicit target.
	 */
	public final BranchName getTargetBranch(CommitRef commitRef) {
		return (BranchName)refToTargetBranchName.get(commitRef);
	}

	public final @NotNull List buildRefSpecs(@NotNull RepositoryConfig repoConfig) {
		// Without a mapping this returns one empty refspec, not an empty list.
		if (refToTargetBranchName == null)
			return Collections.singletonList(FetchRefSpec.empty());

		List result = new ArrayList();
		for (Iterator iter = sortedKeys().iterator(); iter.hasNext(); ) {
			CommitRef localRef = (CommitRef)iter.next();
			String targetBranch;
			BranchName branchName = (BranchName)refToTargetBranchName.get(localRef);
			// The subclass's name is the refspec source, and also the default target.
			String localTargetRefName = getTargetBranchName(localRef);
			if (branchName == null) {
				// Push to same ref name, check whether
				// we are supposed to push to a different
				// upstream ref name.
				BranchConfig branchConfig = repoConfig.findBranch(RefName2.of(localTargetRefName));
				// A configured upstream redirects the push. With no branch config or no merge ref,
				// the target is the local name unchanged.
				if (branchConfig != null) {
					RefName2 upstreamRef = branchConfig.getMergeRef();
					if (upstreamRef != null) {
						targetBranch = upstreamRef.getFullName();
					} else {
						targetBranch = localTargetRefName;
					}
				} else {
					targetBranch = localTargetRefName;
				}
			} else {
				// Tracking names resolve via RefName2.of(). Others name a branch in the remote repository.
				if (branchName.isTracking())
					targetBranch = RefName2.of(branchName.getName()).getFullName();
				else
					targetBranch = RefName2.forLocalBranch(branchName.getName()).getFullName();
			}
			try {
				// A refspec failure here is treated as impossible and rethrown as
				// AssertionFailure.
				result.add(FetchRefSpec.create(localTargetRefName, targetBranch, false));
			} catch (DetailedException e) {
				throw new AssertionFailure(e);
			}
		}
		return result;
	}

	/**
	 * Sorts a copy, so the map is untouched. The order is by target branch name, with nulls first.
	 */
	private List sortedKeys() {
		ArrayList list = new ArrayList(refToTargetBranchName.keySet());
		Collections.sort(list, new RefComparator(this));
		return list;
	}

}

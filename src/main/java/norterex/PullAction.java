package norterex;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Pulling needs a remote to pull from; this finds it for each repository.
 */
public final class PullAction {

	private PullAction() {
	}

	/**
	 * Maps each repository to its origin remote, together with the repository state it was chosen
	 * for. A repository without an origin is left out; when an owner is given, the user is told
	 * about it under the title instead and null is returned.
	 */
	@Nullable
	public static Map findOrigins(Collection entries, @Nullable DialogOwner owner, @Nullable String title) {
		final Map result = new HashMap();
		for (Iterator it = entries.iterator(); it.hasNext(); ) {
			final RepositoryEntry2 entry = (RepositoryEntry2) it.next();
			final RemoteConfig origin = entry.getSettings().getOrigin();
			if (origin == null) {
				if (owner != null) {
					DialogFacade.showWarning(title != null ? title : "Pull", "The repository " + entry.getRootDirectory() + " has no origin remote.",
							"Add a remote named 'origin' in the remote settings first.", false, owner);
					return null;
				}
				continue;
			}
			final RepoState state = entry.getStateInfo();
			result.put(entry, new RemoteCandidate(origin, state != null ? state.getValue() : null));
		}
		return result;
	}
}

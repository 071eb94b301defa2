package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.ReflogEntry;
import org.eclipse.jgit.storage.file.ReflogReader;
import org.jetbrains.annotations.NotNull;

/**
 * Reads the stash list from the reflog of refs/stash.
 */
public final class StashManager {

	private StashManager() {
	}

	/**
	 * The stashes, newest first; empty when nothing is stashed or the reflog can't be read.
	 */
	@NotNull
	public static List listStashes(@NotNull GitRepository repository) {
		final Repository repo = repository.getRepository();
		try {
			if (repo.getRef(Constants.R_STASH) == null) {
				return Collections.emptyList();
			}
			final List entries = new ReflogReader(repo, Constants.R_STASH).getReverseEntries();
			final List result = new ArrayList(entries.size());
			for (int i = 0; i < entries.size(); i++) {
				final ReflogEntry entry = (ReflogEntry) entries.get(i);
				result.add(new RefTarget(i, CommitId2.of(entry.getNewId())));
			}
			return result;
		}
		catch (IOException e) {
			return Collections.emptyList();
		}
	}
}

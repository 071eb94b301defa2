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
 * Reads the stash list of a repository from the reflog of refs/stash.
 */
final class StashRefs {
	private StashRefs() {
	}

	/**
	 * The stashes, stash@{0} (the newest) first. No stash, or no reflog, gives an empty list.
	 */
	@NotNull
	public static List listStashes(@NotNull GitRepository repository) throws NorteRexException {
		Repository repo = repository.getRepository();
		try {
			if (repo.getRef(Constants.R_STASH) == null)
				return Collections.emptyList();
			ReflogReader reader = repo.getReflogReader(Constants.R_STASH);
			if (reader == null)
				return Collections.emptyList();
			List entries = reader.getReverseEntries();
			List stashes = new ArrayList(entries.size());
			for (int i = 0; i < entries.size(); i++) {
				ReflogEntry entry = (ReflogEntry) entries.get(i);
				stashes.add(new RefTarget(i, new CommitId2(entry.getNewId())));
			}
			return stashes;
		} catch (IOException e) {
			throw new NorteRexException(e);
		}
	}
}

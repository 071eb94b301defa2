package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Files of one or more repositories offered for an operation (such as removal), each with its
 * kind, in the order they were added.
 */
public final class RepositoryFiles {

	private final Map<RepoEntry2, FileKind> kinds = new LinkedHashMap<RepoEntry2, FileKind>();

	public void add(@NotNull RepoEntry2 entry, @NotNull FileKind kind) {
		kinds.put(entry, kind);
	}

	@NotNull
	public List<RepoEntry2> getEntries() {
		return Collections.unmodifiableList(new ArrayList<RepoEntry2>(kinds.keySet()));
	}

	@Nullable
	public FileKind getKind(@NotNull RepoEntry2 entry) {
		return kinds.get(entry);
	}

	/** Whether there are files and all of them are of the given kinds. */
	public boolean hasOnlyKinds(@NotNull Set allowed) {
		if (kinds.isEmpty()) {
			return false;
		}
		for (FileKind kind : kinds.values()) {
			if (!allowed.contains(kind)) {
				return false;
			}
		}
		return true;
	}
}

package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Chosen files grouped by the repository they belong to, in the order they were chosen.
 */
public final class RepoSet {

	private final Map<PathResolver2, List<RepoEntry2>> entries = new LinkedHashMap<PathResolver2, List<RepoEntry2>>();

	public RepoSet(@NotNull List<RepoEntry2> chosen) {
		for (RepoEntry2 entry : chosen) {
			List<RepoEntry2> list = entries.get(entry.getRoot());
			if (list == null) {
				list = new ArrayList<RepoEntry2>();
				entries.put(entry.getRoot(), list);
			}
			list.add(entry);
		}
	}

	@NotNull
	public Set<PathResolver2> getRoots() {
		return Collections.unmodifiableSet(entries.keySet());
	}

	/** The chosen files of one repository. */
	@NotNull
	public List<RepoEntry2> getEntries(@NotNull PathResolver2 root) {
		List<RepoEntry2> list = entries.get(root);
		return list != null ? Collections.unmodifiableList(list) : Collections.<RepoEntry2>emptyList();
	}

	/** The chosen paths of one repository. */
	@NotNull
	public List<FilePath> getPaths(@NotNull PathResolver2 root) {
		List<FilePath> paths = new ArrayList<FilePath>();
		for (RepoEntry2 entry : getEntries(root)) {
			paths.add(entry.getPath());
		}
		return paths;
	}

	public boolean isEmpty() {
		return entries.isEmpty();
	}
}

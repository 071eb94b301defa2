package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.StoredConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SVN submodules a repository records in its .gitsvnextmodules file, each with its status as
 * SvnSubmoduleScanner finds it, keyed by the submodule path. Failures of loading leave as
 * CommitException.
 */
public final class ChangeStore {

	@NotNull
	private final Map<FilePath, SubmoduleStatus> states;

	private ChangeStore(@NotNull Map<FilePath, SubmoduleStatus> states) {
		this.states = states;
	}

	/** Loads the store of the repository at the working tree or git directory. */
	@NotNull
	public static ChangeStore load(@NotNull File directory, @NotNull GitConfigReader2 config) {
		return load(directory, new SvnFileOps(config));
	}

	/** Loads the store of the repository at the working tree or git directory. */
	@NotNull
	public static ChangeStore load(@NotNull File directory, @NotNull StoredConfig config) {
		return load(directory, FsProvider.DEFAULT);
	}

	/** An empty store, for a repository whose store can't be read. */
	@NotNull
	public static ChangeStore create(@NotNull File directory) {
		return new ChangeStore(Collections.<FilePath, SubmoduleStatus>emptyMap());
	}

	@SneakyThrows
	private static ChangeStore load(@NotNull File directory, @NotNull FsProvider fsProvider) {
		final File workTree = toWorkTree(directory);
		final Map<FilePath, SubmoduleStatus> states = new LinkedHashMap<FilePath, SubmoduleStatus>();
		// Without the file in the working tree (or a working tree at all) there are no SVN submodules.
		if (workTree == null || !new File(workTree, ExternalsParser.FILE_NAME).isFile()) {
			return new ChangeStore(states);
		}
		final SvnGitRepository repository = SvnGitRepository.open(workTree, SvnContext.DEFAULT, fsProvider);
		try {
			final SvnSubmoduleScanner scanner = new SvnSubmoduleScanner(repository);
			scanner.setRecursive(true);
			scanner.scan(ProgressMonitor.NONE);
			for (Object status : scanner.getSubmoduleList().getSubmodules()) {
				final SubmoduleStatus submoduleStatus = (SubmoduleStatus) status;
				states.put(FilePath.of(submoduleStatus.getRef().getPath()), submoduleStatus);
			}
		} finally {
			repository.close();
		}
		return new ChangeStore(states);
	}

	/** The working tree for a working tree or its .git directory; null for a bare repository. */
	@Nullable
	private static File toWorkTree(@NotNull File directory) {
		if (new File(directory, Constants.DOT_GIT).exists()) {
			return directory;
		}
		if (Constants.DOT_GIT.equals(directory.getName()) && directory.getParentFile() != null) {
			return directory.getParentFile();
		}
		return null;
	}

	/** One entry per submodule, in the order of the file. */
	@NotNull
	public List<ItemEntry> listStatus() {
		final List<ItemEntry> entries = new ArrayList<ItemEntry>(states.size());
		for (Map.Entry<FilePath, SubmoduleStatus> entry : states.entrySet()) {
			entries.add(new ItemEntry(entry.getKey(), entry.getValue()));
		}
		return entries;
	}

	/** The submodule paths. */
	@NotNull
	public Set<FilePath> getKeys() {
		return Collections.unmodifiableSet(states.keySet());
	}

	/** The path of the .gitsvnextmodules file itself. */
	@NotNull
	public FilePath getRootKey() {
		return FilePath.of(ExternalsParser.FILE_NAME);
	}

	@Nullable
	public SubmoduleStatus getState(@NotNull FilePath path) {
		return states.get(path);
	}

	/** The resolved SVN location of the submodule at its pinned revision; null if unknown. */
	@Nullable
	public WorkingCopy getLocation(@NotNull FilePath path) {
		final SubmoduleStatus status = states.get(path);
		if (status == null || status.getRemoteRef() == null) {
			return null;
		}
		return WorkingCopy.of(status.getRemoteRef(), status.getRef().getSvnRevision());
	}

	@Nullable
	public LinkInfo getInfo(@NotNull FilePath path) {
		final SubmoduleStatus status = states.get(path);
		if (status == null) {
			return null;
		}
		return new LinkInfo(path, getLocation(path), status.getRef().getSvnRevision());
	}
}

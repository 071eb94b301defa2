package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A repository entry seen at a path below its root, e.g. a submodule seen from its parent.
 */
public final class RepoView implements RepoEntry2
{
	@NotNull
	private final RepositoryEntry2 repository;
	@NotNull
	private final FilePath path;

	public RepoView(@NotNull final RepositoryEntry2 repository, @NotNull final FilePath path)
	{
		this.repository = repository;
		this.path = path;
	}

	@NotNull
	public PathResolver2 getRoot()
	{
		return repository;
	}

	@NotNull
	public FilePath getPath()
	{
		return path;
	}

	@NotNull
	public FilePath getFilePath()
	{
		return path;
	}

	@NotNull
	public RepositoryEntry2 getRepository()
	{
		return repository;
	}

	@NotNull
	public RepositoryEntry2 getRepositoryEntry()
	{
		return repository;
	}

	/** The state of the repository seen: its validity, head and configuration. */
	@NotNull
	public RepositoryEntry2 getRepositoryState()
	{
		return repository;
	}

	@NotNull
	public RepositoryEntry2 getInfo()
	{
		return repository;
	}

	/** The file seen, so a submodule's own view and its parent's view of it have the same key. */
	@NotNull
	public File getKey()
	{
		return repository.getDirectory(path);
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj instanceof RepoView))
			return false;
		final RepoView that = (RepoView)obj;
		return repository == that.repository && path.equals(that.path);
	}

	@Override
	public int hashCode()
	{
		return System.identityHashCode(repository) * 31 + path.hashCode();
	}

	@Override
	public String toString()
	{
		return getKey().getPath();
	}
}

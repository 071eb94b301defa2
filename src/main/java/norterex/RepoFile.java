/*
 * Identifies a repository file by its root resolver and relative path, with equality and hashing
 * over both, so that entries naming the same path in the same repository match as map keys.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A file or directory of a repository, given by the repository root and its relative path.
 */
public final class RepoFile implements RepoEntry2
{
	@NotNull
	private final PathResolver2 root;
	@NotNull
	private final FilePath path;

	public RepoFile(@NotNull final PathResolver2 root, @NotNull final FilePath path)
	{
		this.root = root;
		this.path = path;
	}

	@NotNull
	public PathResolver2 getRoot()
	{
		return root;
	}

	@NotNull
	public FilePath getPath()
	{
		return path;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj instanceof RepoFile))
			return false;
		final RepoFile that = (RepoFile)obj;
		return root.equals(that.root) && path.equals(that.path);
	}

	@Override
	public int hashCode()
	{
		// Mixes the same two fields that equals compares, so equal entries always hash alike.
		return root.hashCode() * 31 + path.hashCode();
	}

	@Override
	public String toString()
	{
		// Resolves the path against the root through the inherited getFile.
		return getFile().getPath();
	}
}

package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A path in a repository: the repository's root and the path relative to it.
 */
public interface RepoEntry2
{
	@NotNull
	PathResolver2 getRoot();

	@NotNull
	FilePath getPath();

	@NotNull
	default PathResolver2 getRepository()
	{
		return getRoot();
	}

	@NotNull
	default PathResolver2 getRepo()
	{
		return getRoot();
	}

	@NotNull
	default PathResolver2 getPathResolver()
	{
		return getRoot();
	}

	/** The file the path denotes. */
	@NotNull
	default File getFile()
	{
		return getRoot().getDirectory(getPath());
	}

	@NotNull
	default String getPathString()
	{
		return getPath().getPath();
	}

	/** The path as shown to the user. */
	@NotNull
	default String getRepoPath()
	{
		return getPath().getDisplayPath();
	}
}

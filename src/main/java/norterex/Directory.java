package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A plain directory used as root for relative paths. Directories of the same file are equal.
 */
public final class Directory implements PathResolver2
{
	@NotNull
	private final File root;

	public Directory(@NotNull final File root)
	{
		this.root = root;
	}

	/** The directory at the given path below the root. */
	@NotNull
	public static Directory forRoot(@NotNull final PathResolver2 root, @NotNull final FilePath path)
	{
		return new Directory(root.getDirectory(path));
	}

	@NotNull
	public File getRootDirectory()
	{
		return root;
	}

	@NotNull
	public File getDirectory(@NotNull final FilePath relativePath)
	{
		return relativePath.isRoot() ? root : new File(root, relativePath.getPath());
	}

	@NotNull
	public FilePath toPath(@NotNull final File absoluteFile)
	{
		final String rootPath = root.getAbsolutePath();
		final String filePath = absoluteFile.getAbsolutePath();
		if (filePath.equals(rootPath))
			return FilePath.ROOT;
		// The file must lie below the root.
		Assertions.check(filePath.startsWith(rootPath + File.separator), "not below " + rootPath + ": " + filePath);
		return FilePath.of(filePath.substring(rootPath.length() + 1));
	}

	@Override
	public boolean equals(final Object obj)
	{
		return obj instanceof Directory && ((Directory)obj).root.equals(root);
	}

	@Override
	public int hashCode()
	{
		return root.hashCode();
	}

	@Override
	public String toString()
	{
		return root.getAbsolutePath();
	}
}

package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A repository's (or plain directory's) root, which maps paths relative to it to files and back.
 */
public interface PathResolver2
{
	/** The root directory itself. */
	@NotNull
	File getRootDirectory();

	/** The file of a path relative to the root; the root path gives the root directory. */
	@NotNull
	File getDirectory(@NotNull FilePath relativePath);

	/** The path of a file below the root, relative to the root. */
	@NotNull
	FilePath toPath(@NotNull File absoluteFile);

	@NotNull
	default File getDirectory()
	{
		return getRootDirectory();
	}
}

package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells what a working tree entry is and reads it, with symbolic links and executable bits where
 * the platform has them.
 */
public final class FileFilters
{
	/** Whether the platform has symbolic links. */
	public static final boolean symlinksSupported = !isWindows();
	/** Whether the platform keeps an executable bit on files. */
	public static final boolean executableBitsEnabled = !isWindows();

	private FileFilters()
	{
	}

	private static boolean isWindows()
	{
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}

	/** File, symbolic link, directory, or none for a missing entry. A link is not followed. */
	@NotNull
	public static FileKind2 kindOf(@NotNull final File file, @Nullable final FS fileSystem)
	{
		return detectKind(file);
	}

	@NotNull
	public static FileKind2 kindOf(@NotNull final File file, @Nullable final Attributes attributes)
	{
		return detectKind(file);
	}

	@NotNull
	public static FileKind2 detectKind(@NotNull final File file, @Nullable final Attributes attributes)
	{
		return detectKind(file);
	}

	private static FileKind2 detectKind(final File file)
	{
		final Path path = file.toPath();
		if (symlinksSupported && Files.isSymbolicLink(path))
			return FileKind2.SYMLINK;
		if (Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS))
			return FileKind2.DIR;
		if (Files.exists(path, LinkOption.NOFOLLOW_LINKS))
			return FileKind2.FILE;
		return FileKind2.NONE;
	}

	/** True if the entry exists, as a file, directory or link. */
	public static boolean matches(@NotNull final File file, @Nullable final Attributes attributes)
	{
		return detectKind(file) != FileKind2.NONE;
	}

	public static boolean isExecutable(@NotNull final File file)
	{
		return executableBitsEnabled && file.isFile() && file.canExecute();
	}

	/** The target of a symbolic link, or null if the file is none or can't be read. */
	@Nullable
	public static String readLink(@NotNull final File file, @Nullable final FS fileSystem)
	{
		return readLinkTarget(file);
	}

	@Nullable
	public static String readLinkTarget(@NotNull final File file, @Nullable final Attributes attributes)
	{
		return readLinkTarget(file);
	}

	@Nullable
	public static String readSymlinkTarget(@NotNull final File file, @Nullable final Attributes attributes)
	{
		return readLinkTarget(file);
	}

	private static String readLinkTarget(final File file)
	{
		try {
			// Git stores link targets with '/' separators.
			return Files.readSymbolicLink(file.toPath()).toString().replace(File.separatorChar, '/');
		}
		catch (IOException | UnsupportedOperationException e) {
			return null;
		}
	}

	@NotNull
	public static InputStream openStream(@NotNull final File file) throws IOException
	{
		return new FileInputStream(file);
	}

	public static void copy(@NotNull final InputStream input, @NotNull final OutputStream output) throws IOException
	{
		FileUtils2.copyStream(input, output);
	}
}

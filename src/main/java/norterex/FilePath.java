package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A path made of '/'-separated names, usually relative to a repository root. The empty path
 * stands for the root itself. Paths compare by their text.
 */
public final class FilePath implements Comparable<FilePath>
{
	public static final FilePath ROOT = new FilePath("");
	public static final FilePath EMPTY = ROOT;
	/** The file a path is resolved against, itself. */
	public static final FilePath FILE = ROOT;

	private static final char SEPARATOR = '/';

	@NotNull
	private final String path;

	private FilePath(@NotNull final String path)
	{
		this.path = path;
	}

	/** A path from text; backslashes become '/', and doubled or trailing separators are dropped. */
	@NotNull
	public static FilePath of(@NotNull final String path)
	{
		final String normalized = normalize(path);
		return normalized.length() == 0 ? ROOT : new FilePath(normalized);
	}

	@NotNull
	public static FilePath fromString(@NotNull final String path)
	{
		return of(path);
	}

	/** Like of, but text that is no valid path is refused. */
	@NotNull
	public static FilePath parse(@NotNull final String path)
	{
		if (!isValid(path))
			throw new IllegalArgumentException("Invalid path '" + path + "'");
		return of(path);
	}

	/** True for text without NUL characters whose names are neither "." nor "..". */
	public static boolean isValid(@Nullable final String path)
	{
		if (path == null || path.indexOf('\0') >= 0)
			return false;
		for (final String name : normalize(path).split("/")) {
			if (name.equals(".") || name.equals(".."))
				return false;
		}
		return true;
	}

	/** True when the path is a valid one, as parse requires (of accepts any text). */
	public boolean isValid()
	{
		return isValid(path);
	}

	/** The relative path placed below the base path. */
	@NotNull
	public static FilePath resolve(@NotNull final FilePath base, @NotNull final FilePath relative)
	{
		if (base.isRoot())
			return relative;
		if (relative.isRoot())
			return base;
		return new FilePath(base.path + SEPARATOR + relative.path);
	}

	@NotNull
	public static FilePath resolve(@NotNull final FilePath base, @NotNull final String relative)
	{
		return resolve(base, of(relative));
	}

	@NotNull
	public static FilePath join(@NotNull final FilePath base, @NotNull final FilePath relative)
	{
		return resolve(base, relative);
	}

	private static String normalize(final String path)
	{
		final String slashed = path.replace('\\', SEPARATOR);
		final StringBuilder builder = new StringBuilder(slashed.length());
		for (int i = 0; i < slashed.length(); i++) {
			final char c = slashed.charAt(i);
			if (c == SEPARATOR && (builder.length() == 0 ? i > 0 : builder.charAt(builder.length() - 1) == SEPARATOR))
				continue;
			builder.append(c);
		}
		if (builder.length() > 1 && builder.charAt(builder.length() - 1) == SEPARATOR)
			builder.setLength(builder.length() - 1);
		return builder.toString();
	}

//=================================================================================================

	/** The path text, e.g. "src/main"; empty for the root. */
	@NotNull
	public String getPath()
	{
		return path;
	}

	@NotNull
	public String getPathString()
	{
		return path;
	}

	@NotNull
	public String getValue()
	{
		return path;
	}

	@NotNull
	public String getRelativePath()
	{
		return path;
	}

	/** The path as the directory part of a display, e.g. "src/main/". Empty for the root. */
	@NotNull
	public String getRelativeDirectory()
	{
		return isRoot() ? "" : path + SEPARATOR;
	}

	/** The path for display: the root shows as "/". */
	@NotNull
	public String getDisplayPath()
	{
		return isRoot() ? String.valueOf(SEPARATOR) : path;
	}

	@NotNull
	public String getDisplayName()
	{
		return isRoot() ? getDisplayPath() : getName();
	}

	/** The key under which the path is stored in maps. */
	@NotNull
	public String getKey()
	{
		return path;
	}

	/** The last name of the path, empty for the root. */
	@NotNull
	public String getName()
	{
		return path.substring(path.lastIndexOf(SEPARATOR) + 1);
	}

	/** The last name as a path of its own. */
	@NotNull
	public FilePath getFileName()
	{
		return isRoot() ? ROOT : new FilePath(getName());
	}

	/** The first name of the path as a path of its own. */
	@NotNull
	public FilePath getFirstSegment()
	{
		final int index = path.indexOf(SEPARATOR, 1);
		return index < 0 ? this : new FilePath(path.substring(0, index));
	}

	/** The parent path, or null for the root. */
	@Nullable
	public FilePath getParent()
	{
		if (isRoot())
			return null;
		final int index = path.lastIndexOf(SEPARATOR);
		if (index < 0)
			return ROOT;
		return index == 0 ? new FilePath(path.substring(0, 1)) : new FilePath(path.substring(0, index));
	}

	@Nullable
	public FilePath parent()
	{
		return getParent();
	}

	/** The directory holding this path; the root for the root. */
	@NotNull
	public FilePath toDirectory()
	{
		final FilePath parent = getParent();
		return parent != null ? parent : ROOT;
	}

	public boolean isRoot()
	{
		return path.length() == 0;
	}

	public boolean isEmpty()
	{
		return isRoot();
	}

	/** The path as Git names it in trees, e.g. "dir/file". */
	@NotNull
	public String getGitPath()
	{
		return path;
	}

	/** True for the root: a submodule directory seen in its own repository, which Unregister works on. */
	public boolean isAvailable()
	{
		return isRoot();
	}

	/** True for the root: a submodule directory seen in its own repository, whose gitlink Reset checks out. */
	public boolean isGitlink()
	{
		return isRoot();
	}

	/** True for the root: a log of the whole repository, which shows the refs and branch roots. */
	public boolean isEnabled()
	{
		return isRoot();
	}

	/** True for the root: a log of the whole repository shows each ref at its own commit. */
	public boolean isShowStashes()
	{
		return isRoot();
	}

	public boolean isAbsolute()
	{
		return path.length() > 0 && path.charAt(0) == SEPARATOR;
	}

	/** True for a single name without separators. */
	public boolean isSimple()
	{
		return !isRoot() && path.indexOf(SEPARATOR) < 0;
	}

	/** True if the other path is this path or lies below it. */
	public boolean covers(@NotNull final FilePath other)
	{
		return isRoot() || other.path.equals(path) || other.path.startsWith(path + SEPARATOR);
	}

	public boolean contains(@NotNull final FilePath other)
	{
		return covers(other);
	}

	/** True if this path is the other one or lies below it. */
	public boolean isUnder(@NotNull final FilePath other)
	{
		return other.covers(this);
	}

	/** This path relative to the base, or null if it does not lie below the base. */
	@Nullable
	public FilePath relativeTo(@NotNull final FilePath base)
	{
		if (!base.covers(this))
			return null;
		if (base.isRoot())
			return this;
		return path.length() == base.path.length() ? ROOT : new FilePath(path.substring(base.path.length() + 1));
	}

	@Override
	public int compareTo(@NotNull final FilePath other)
	{
		return path.compareTo(other.path);
	}

	@Override
	public boolean equals(final Object obj)
	{
		return obj instanceof FilePath && ((FilePath)obj).path.equals(path);
	}

	@Override
	public int hashCode()
	{
		return path.hashCode();
	}

	@Override
	public String toString()
	{
		return path;
	}
}

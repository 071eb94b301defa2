package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Conversions between files and paths relative to a root directory.
 */
public final class PathUtil {

	private PathUtil() {
	}

	/**
	 * The path of file relative to root: EMPTY for root itself, null when file is not below root.
	 */
	@Nullable
	public static FilePath relativize(@NotNull File root, @NotNull File file) {
		final String rootPath = normalize(root);
		final String filePath = normalize(file);
		if (filePath.equals(rootPath)) {
			return FilePath.EMPTY;
		}
		final String prefix = rootPath.endsWith("/") ? rootPath : rootPath + "/";
		if (!filePath.startsWith(prefix)) {
			return null;
		}
		return FilePath.of(filePath.substring(prefix.length()));
	}

	@Nullable
	public static FilePath resolve(@NotNull File root, @NotNull File file) {
		return relativize(root, file);
	}

	@Nullable
	public static FilePath relative(@NotNull File root, @NotNull File file) {
		return relativize(root, file);
	}

	@Nullable
	public static FilePath getRelativePath(@NotNull File root, @NotNull File file) {
		return relativize(root, file);
	}

	/**
	 * The path and each of its ancestors, the top-most first: "a/b" gives "a" and "a/b".
	 */
	@NotNull
	public static List getPathPrefixes(@NotNull FilePath path) {
		final List prefixes = new ArrayList();
		if (path.isRoot()) {
			return prefixes;
		}
		final String[] segments = path.getPath().split("/");
		final StringBuilder prefix = new StringBuilder();
		for (int i = 0; i < segments.length; i++) {
			if (i > 0) {
				prefix.append('/');
			}
			prefix.append(segments[i]);
			prefixes.add(FilePath.of(prefix.toString()));
		}
		return prefixes;
	}

	@NotNull
	public static String getDisplayName(@NotNull FilePath path) {
		return path.getDisplayName();
	}

	@NotNull
	public static String displayPath(@NotNull FilePath path) {
		return path.getDisplayPath();
	}

	@NotNull
	public static String toDisplayPath(@NotNull FilePath path) {
		return path.getDisplayPath();
	}

	/** A path's last name as shown; the empty name of the root shows as "/". */
	@NotNull
	public static String toDisplayName(@NotNull String name) {
		return name.length() == 0 ? "/" : name;
	}

	private static String normalize(File file) {
		File absolute = file.getAbsoluteFile();
		try {
			absolute = absolute.getCanonicalFile();
		} catch (java.io.IOException e) {
			// the absolute file is used as it is
		}
		return absolute.getPath().replace(File.separatorChar, '/');
	}
}

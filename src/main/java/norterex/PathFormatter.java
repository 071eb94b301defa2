package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Formats file system paths: for display with the user's home directory shown as "~", and
 * normalized for comparing (case folded where the file system ignores case).
 */
public final class PathFormatter {
	private static final PathFormatter INSTANCE = new PathFormatter();

	private final String home;

	private PathFormatter() {
		String userHome = System.getProperty("user.home");
		this.home = userHome != null ? new File(userHome).getAbsolutePath() : null;
	}

	@NotNull
	public static PathFormatter getInstance() {
		return INSTANCE;
	}

	/**
	 * "~/work/app" for "/home/me/work/app" when /home/me is the home directory.
	 */
	@NotNull
	public String display(@NotNull String path) {
		if (this.home != null && path.startsWith(this.home) && (path.length() == this.home.length() || path.charAt(this.home.length()) == File.separatorChar))
			return "~" + path.substring(this.home.length());
		return path;
	}

	@NotNull
	public String normalize(@NotNull String path) {
		String normalized = new File(path).getAbsolutePath();
		return TextCompare.normalizeCase(normalized);
	}
}

package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Names repositories whose directories share a name apart: the directory name followed by the
 * directory it is in, like "app (/home/me/a)".
 */
public final class RepoNameResolver {
	private static final RepoNameResolver INSTANCE = new RepoNameResolver();

	private RepoNameResolver() {
	}

	@NotNull
	public static RepoNameResolver getInstance() {
		return INSTANCE;
	}

	@NotNull
	public String resolve(@NotNull String path) {
		File file = new File(path);
		String parent = file.getParent();
		return parent == null ? file.getPath() : file.getName() + " (" + parent + ")";
	}
}

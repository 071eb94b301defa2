package norterex;

import java.io.IOException;

import lombok.SneakyThrows;

import org.eclipse.jgit.lib.StoredConfig;
import org.jetbrains.annotations.NotNull;

/**
 * The Git config of an SVN-backed repository, with the svn settings it reads.
 */
public final class GitConfigReader {

	/** The encoding of SVN path names when the config names none. */
	private static final String DEFAULT_PATH_ENCODING = "UTF-8";

	@NotNull
	private final StoredConfig config;

	public GitConfigReader(@NotNull StoredConfig config) {
		this.config = config;
	}

	/** The Git config itself. */
	@NotNull
	public StoredConfig getConfig() {
		return config;
	}

	public void setBoolean(String section, String subsection, String name, boolean value) {
		config.setBoolean(section, subsection, name, value);
	}

	/**
	 * Writes the config file; a write failure throws CommitException without declaring it.
	 */
	@SneakyThrows(CommitException.class)
	public void save() {
		try {
			config.save();
		}
		catch (IOException e) {
			throw new CommitException("Could not write the Git config.", e);
		}
	}

	/**
	 * svn.pathnameencoding, UTF-8 when unset.
	 */
	@NotNull
	public String getSvnPathEncoding() {
		final String encoding = config.getString("svn", null, "pathnameencoding");
		return encoding != null && encoding.length() > 0 ? encoding : DEFAULT_PATH_ENCODING;
	}
}

/*
 * Reads Git boolean and enum settings in two levels. The user-level config is loaded through the
 * configured Git executable from the home directory, and its value is cached per setting pair.
 * That cached value then serves as the default when the repository's own config is asked. Entries
 * are never removed from the caches, so once a key's user-level value has been read it is reused
 * for the life of the instance. Every lookup needs a Git executable from the GitInstallation, or
 * it throws DetailedException.
 */
package norterex;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.util.FS;

public final class CachedGitConfig implements GitConfigReader2 {
	/**
	 * Keys are setting and subSetting joined by a NUL character; values are the user-level Boolean
	 * results.
	 */
	private final Map booleanCache;
	private final Map enumCache;
	private final GitInstallation gitInstallation;

	public CachedGitConfig(@javax.annotation.Nonnull GitInstallation gitInstallation) {
		booleanCache = new HashMap();
		enumCache = new HashMap();
		this.gitInstallation = gitInstallation;
	}

	/** @return {@code [section]/[setting]} from the config */
	@SneakyThrows
	public boolean getBoolean2(@javax.annotation.Nonnull Repository repository, @javax.annotation.Nonnull String setting, @javax.annotation.Nonnull String subSetting) {
		// NUL separates the two parts of the cache key, so rejecting it keeps keys unambiguous,
		// e.g. "core" + "\0" + "filemode".
		Assertions.assertTrue(!setting.contains("\0"));
		Assertions.assertTrue(!subSetting.contains("\0"));
		try {
			final String key = setting + "\0" + subSetting;
			Boolean value = (Boolean) booleanCache.get(key);
			if (value == null) {
				final GitRunner gitRunner = gitInstallation.getExecutable();
				if (gitRunner == null) {
					throw new DetailedException("No Git-executable configured.");
				}
				// The user-level lookup uses setting as section and subSetting as name, and gives
				// false when the entry is absent.
				value = Boolean.valueOf(gitRunner.loadConfig(new File(System.getProperty("user.home"))).getBoolean(setting, subSetting, false));
				booleanCache.put(key, value);
			}
			// A value in the repository config overrides the cached user-level one; without such a
			// value the cached one is returned.
			return repository.getConfig().getBoolean(setting, null, subSetting, value.booleanValue());
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** @return {@code [section]/[setting]} from the config */
	@SneakyThrows
	public Enum getEnum2(@javax.annotation.Nonnull Repository repository, @javax.annotation.Nonnull String setting, @javax.annotation.Nonnull String subSetting, @javax.annotation.Nonnull Enum defaultValue) {
		Assertions.assertTrue(!setting.contains("\0"));
		Assertions.assertTrue(!subSetting.contains("\0"));
		try {
			final String key = setting + "\0" + subSetting;
			Enum value = (Enum) enumCache.get(key);
			if (value == null) {
				final GitRunner gitRunner = gitInstallation.getExecutable();
				if (gitRunner == null) {
					throw new DetailedException("No Git-executable configured.");
				}
				value = gitRunner.loadConfig(new File(System.getProperty("user.home"))).getEnum(setting, null, subSetting, defaultValue);
				enumCache.put(key, value);
			}
			// The repository value wins, and the cached user-level enum is its fallback.
			return repository.getConfig().getEnum(setting, null, subSetting, value);
		} catch (IllegalArgumentException e) {
			// An unparsable enum at either level yields the caller's default, and nothing is
			// cached.
			return defaultValue;
		}
	}

	/** Reflects the preferred file system for the git config */
	@SneakyThrows
	public FS getFS() {
		// Nothing is cached here, so each call asks the installation for its executable again.
		final GitRunner gitRunner = gitInstallation.getExecutable();
		if (gitRunner == null) {
			throw new DetailedException("No Git-executable configured.");
		}
		return gitRunner.getFileSystem();
	}

}

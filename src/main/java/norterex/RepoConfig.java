package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The line ending a repository asks for a file: the file's own ".gitattributes" rule in its
 * directory ("name eol=..." or "*.ext eol=..."), else the repository's core.eol, else crlf when
 * core.autocrlf is true.
 */
final class RepoConfig {
	private final File root;
	private final FileBasedConfig config;
	private File file;

	/**
	 * Reads the configuration of the repository whose working tree is root. withGlobal also reads
	 * the user's global configuration below it.
	 */
	RepoConfig(@NotNull File root, boolean withGlobal) throws IOException, DetailedException {
		this.root = root;
		FileBasedConfig base = null;
		if (withGlobal) {
			File home = FS.DETECTED.userHome();
			if (home != null) {
				base = new FileBasedConfig(new File(home, ".gitconfig"), FS.DETECTED);
				load(base);
			}
		}
		this.config = new FileBasedConfig(base, new File(new File(root, ".git"), "config"), FS.DETECTED);
		load(this.config);
	}

	private static void load(FileBasedConfig config) throws IOException, DetailedException {
		try {
			config.load();
		} catch (ConfigInvalidException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	void setFile(@NotNull File file) {
		this.file = file;
	}

	@Nullable
	String getEolStyle(@Nullable File file) {
		File target = file != null ? file : this.file;
		if (target != null) {
			String style = attributeEol(target);
			if (style != null)
				return style;
		}
		String eol = this.config.getString("core", null, "eol");
		if (eol != null)
			return eol.toLowerCase();
		return this.config.getBoolean("core", null, "autocrlf", false) ? "crlf" : null;
	}

	/**
	 * The eol attribute of the nearest .gitattributes between the file's directory and the root
	 * that names the file or its extension.
	 */
	@Nullable
	private String attributeEol(File target) {
		String name = target.getName();
		int dot = name.lastIndexOf('.');
		String extensionPattern = dot >= 0 ? "*" + name.substring(dot) : null;
		for (File dir = target.getParentFile(); dir != null; dir = dir.getParentFile()) {
			File attributes = new File(dir, ".gitattributes");
			if (attributes.isFile()) {
				Map values = new HashMap();
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(attributes), "UTF-8"));
					try {
						for (String line; (line = reader.readLine()) != null; ) {
							RepoAttributes.readLine(line, "*", values);
							if (extensionPattern != null)
								RepoAttributes.readLine(line, extensionPattern, values);
							RepoAttributes.readLine(line, name, values);
						}
					} finally {
						reader.close();
					}
				} catch (IOException e) {
					return null;
				}
				if (values.get("eol") != null)
					return (String) values.get("eol");
			}
			if (dir.equals(this.root))
				break;
		}
		return null;
	}
}

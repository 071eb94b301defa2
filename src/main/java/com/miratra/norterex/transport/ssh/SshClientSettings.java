/*
 * Reads the user's OpenSSH client config into an ordered list of Host sections and resolves the
 * user, host name, port and key files for one host. getInstance caches one parsed copy and parses
 * again when the file's modification time changes. The constructor splits the file into sections
 * in file order. get returns the first value found in a matching section, and getAll collects the
 * values of every matching section. getPromptContext combines those lookups with the values git
 * passed, falling back to the system user name, port 22 and the default key files.
 */
package com.miratra.norterex.transport.ssh;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The user's SSH configuration (~/.ssh/config): the host names, ports, users and key files it
 * gives for a host. For each setting the first matching "Host" section wins, as with OpenSSH.
 */
public final class SshClientSettings {

	/**
	 * Key file names under ~/.ssh, tried in this order when no IdentityFile applies to the host.
	 */
	private static final String[] DEFAULT_KEYS = {"id_rsa", "id_dsa"};

	/**
	 * The cached parse, replaced whenever the file's modification time differs from
	 * instanceModified.
	 */
	private static SshClientSettings instance;
	/**
	 * -1 can never match a time from getInstance, which yields 0 for a missing file.
	 */
	private static long instanceModified = -1;

	// One Host section: its patterns and its settings as keyword/value pairs.
	private static final class Section {
		final String[] patterns;
		final List entries = new ArrayList();

		Section(String[] patterns) {
			this.patterns = patterns;
		}

		/**
		 * A host is accepted when a plain pattern matches it and no negated pattern does, in any
		 * order. For example, {"*.lan", "!old.lan"} accepts "git.lan" and rejects "old.lan". A
		 * section with no patterns accepts nothing.
		 */
		boolean matches(String host) {
			boolean matched = false;
			for (int i = 0; i < patterns.length; i++) {
				String pattern = patterns[i];
				final boolean negated = pattern.startsWith("!");
				if (negated) {
					pattern = pattern.substring(1);
				}
				if (matchesPattern(host, pattern)) {
					if (negated) {
						return false;
					}
					matched = true;
				}
			}
			return matched;
		}
	}

	private final List sections = new ArrayList();

	@NotNull
	public static File getConfigFile() {
		return new File(getSshDirectory(), "config");
	}

	/**
	 * The configuration as the file is now; it is read again after it changed.
	 */
	@NotNull
	public static synchronized SshClientSettings getInstance() {
		final File file = getConfigFile();
		// A missing file counts as time 0, so deleting the file causes one more parse, which
		// yields an empty config.
		final long modified = file.isFile() ? file.lastModified() : 0;
		if (instance == null || modified != instanceModified) {
			instance = new SshClientSettings(file);
			instanceModified = modified;
		}
		return instance;
	}

	private SshClientSettings(File file) {
		if (!file.isFile()) {
			return;
		}
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				// settings before the first Host line apply to all hosts
				Section current = new Section(new String[]{"*"});
				sections.add(current);
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					// A run of whitespace and '=' separates keyword and value, and the limit of 2
					// keeps spaces inside the value. For example, "Port = 2222" gives ["Port",
					// "2222"]. A keyword with no value is skipped.
					final String[] parts = line.split("[\\s=]+", 2);
					if (parts.length < 2) {
						continue;
					}
					// Keywords are lowercased here, so get and getAll must be called with
					// lowercase names.
					final String keyword = parts[0].toLowerCase();
					final String value = unquote(parts[1].trim());
					if ("host".equals(keyword)) {
						current = new Section(value.split("\\s+"));
						sections.add(current);
					} else if ("match".equals(keyword)) {
						// Match sections are not supported; their settings are skipped
						current = new Section(new String[0]);
						sections.add(current);
					} else {
						current.entries.add(new String[]{keyword, value});
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			SshUiFactory.log.warn("could not read " + file, e);
		}
	}

	/**
	 * @param user the user git named, or an empty text if it named none
	 * @param port the port git named
	 */
	@NotNull
	public SshPromptContext getPromptContext(String user, @NotNull String host, Integer port) {
		String hostName = get(host, "hostname");
		if (hostName == null) {
			hostName = host;
		}
		String resolvedUser = user;
		if (resolvedUser == null || resolvedUser.length() == 0) {
			resolvedUser = get(host, "user");
		}
		if (resolvedUser == null) {
			resolvedUser = System.getProperty("user.name");
		}
		// An explicit 22 can't be told apart from the default, so a configured Port also replaces
		// it.
		int resolvedPort = port != null ? port.intValue() : 22;
		if (resolvedPort == 22) {
			final String configured = get(host, "port");
			if (configured != null) {
				try {
					resolvedPort = Integer.parseInt(configured);
				} catch (NumberFormatException e) {
					SshUiFactory.log.warn("bad port '" + configured + "' for host " + host);
				}
			}
		}

		final List identityFiles = new ArrayList();
		// Every IdentityFile from every matching section is kept, in file order. The defaults are
		// used only when there are none.
		for (Iterator it = getAll(host, "identityfile").iterator(); it.hasNext();) {
			identityFiles.add(expandHome((String) it.next()));
		}
		if (identityFiles.isEmpty()) {
			for (int i = 0; i < DEFAULT_KEYS.length; i++) {
				identityFiles.add(new File(getSshDirectory(), DEFAULT_KEYS[i]));
			}
		}
		return new SshPromptContext(resolvedUser, hostName, resolvedPort, identityFiles);
	}

	/**
	 * Returns the first value in file order across the matching sections, so earlier sections win.
	 */
	private String get(String host, String keyword) {
		for (Iterator it = sections.iterator(); it.hasNext();) {
			final Section section = (Section) it.next();
			if (!section.matches(host)) {
				continue;
			}
			for (Iterator entries = section.entries.iterator(); entries.hasNext();) {
				final String[] entry = (String[]) entries.next();
				if (entry[0].equals(keyword)) {
					return entry[1];
				}
			}
		}
		return null;
	}

	private List getAll(String host, String keyword) {
		final List result = new ArrayList();
		for (Iterator it = sections.iterator(); it.hasNext();) {
			final Section section = (Section) it.next();
			if (!section.matches(host)) {
				continue;
			}
			for (Iterator entries = section.entries.iterator(); entries.hasNext();) {
				final String[] entry = (String[]) entries.next();
				if (entry[0].equals(keyword)) {
					result.add(entry[1]);
				}
			}
		}
		return result;
	}

	private static File getSshDirectory() {
		return new File(System.getProperty("user.home"), ".ssh");
	}

	/**
	 * "~/k" becomes the home directory plus "/k". A relative "k" resolves against ~/.ssh. Absolute
	 * paths are kept as they are.
	 */
	private static File expandHome(String path) {
		if (path.equals("~") || path.startsWith("~/")) {
			return new File(System.getProperty("user.home") + path.substring(1));
		}
		final File file = new File(path);
		return file.isAbsolute() ? file : new File(getSshDirectory(), path);
	}

	private static String unquote(String value) {
		// The length check keeps a lone quote character unchanged.
		if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}

	// Wildcards '*' and '?' as in ssh_config.
	static boolean matchesPattern(String text, String pattern) {
		// Both sides are lowercased, so matching ignores case.
		return matches(text.toLowerCase(), 0, pattern.toLowerCase(), 0);
	}

	private static boolean matches(String text, int t, String pattern, int p) {
		while (p < pattern.length()) {
			final char c = pattern.charAt(p);
			// A '*' tries every split point, from zero characters up to the rest of the text. For
			// "git.lan" against "*.lan", the split after "git" lets ".lan" match to the end.
			if (c == '*') {
				for (int i = t; i <= text.length(); i++) {
					if (matches(text, i, pattern, p + 1)) {
						return true;
					}
				}
				return false;
			}
			// A '?' consumes exactly one character, so it fails at the end of the text.
			if (t >= text.length() || (c != '?' && c != text.charAt(t))) {
				return false;
			}
			t++;
			p++;
		}
		return t == text.length();
	}
}

package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The attributes a repository's top-level .gitattributes gives all files (the "*" pattern): the
 * text encoding ("encoding=...") and the line ending ("eol=lf" or "eol=crlf"). A missing or
 * unreadable file gives no attributes.
 */
final class RepoAttributes {
	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.text.support");

	private final Map values;

	private RepoAttributes(@NotNull Map values) {
		this.values = values;
	}

	@NotNull
	static RepoAttributes load(@NotNull File rootDirectory) {
		Map values = new HashMap();
		File file = new File(rootDirectory, ".gitattributes");
		if (file.isFile()) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				try {
					for (String line; (line = reader.readLine()) != null; )
						readLine(line, "*", values);
				} finally {
					reader.close();
				}
			} catch (IOException e) {
				LOG.debug(e.getMessage());
			}
		}
		return new RepoAttributes(values);
	}

	/**
	 * Takes the key=value attributes of a line whose pattern is the given one; later lines win.
	 */
	static void readLine(@NotNull String line, @NotNull String pattern, @NotNull Map values) {
		String text = line.trim();
		if (text.length() == 0 || text.startsWith("#"))
			return;
		StringTokenizer tokens = new StringTokenizer(text, " \t");
		if (!pattern.equals(tokens.nextToken()))
			return;
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			int equals = token.indexOf('=');
			if (equals > 0)
				values.put(token.substring(0, equals), token.substring(equals + 1));
		}
	}

	@Nullable
	String getEncoding() {
		return (String) this.values.get("encoding");
	}

	@Nullable
	String getEolStyle() {
		return (String) this.values.get("eol");
	}
}

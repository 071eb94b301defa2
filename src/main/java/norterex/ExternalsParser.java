/*
 * Keeps an ordered list of SubmoduleEntry and converts it from and to the git-config text of
 * .gitsvnextmodules. parse decodes bytes with the given codec and appends entries, so parsing
 * twice accumulates; addEntry appends too; format renders all entries in list order, and write
 * encodes that text with the repository's path cache and stores it in the root directory.
 */
package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

/**
 * Reads and writes the .gitsvnextmodules file, which lists the SVN externals kept as submodules
 * in git config syntax:
 * <pre>
 * [submodule "name"]
 *     path = lib/ext
 *     url = ^/ext/trunk
 *     owner = https://svn.example.com/repo/trunk
 *     revision = 42        (or HEAD)
 *     remote = svn
 *     branch =             (the path below url that is checked out)
 *     commit = 0123...     (optional)
 * </pre>
 */
public final class ExternalsParser implements Iterable<SubmoduleEntry> {

	public static final String FILE_NAME = ".gitsvnextmodules";
	private static final String SECTION = "submodule";

	private final List<SubmoduleEntry> entries = new ArrayList<SubmoduleEntry>();

	/** Adds the entries of the file content; failures leave as CommitException. */
	@SneakyThrows
	public void parse(@NotNull byte[] content, @NotNull TextCodec codec) {
		final Config config = new Config();
		try {
			config.fromText(codec.decode(content));
		} catch (ConfigInvalidException e) {
			throw new CommitException("Invalid " + FILE_NAME + ": " + e.getMessage(), e);
		}
		for (String name : config.getSubsections(SECTION)) {
			final String path = config.getString(SECTION, name, "path");
			final String url = config.getString(SECTION, name, "url");
			// A section that lacks path or url is skipped without an error.
			if (path == null || url == null) {
				continue;
			}
			final String owner = config.getString(SECTION, name, "owner");
			final String revision = config.getString(SECTION, name, "revision");
			final String remote = config.getString(SECTION, name, "remote");
			final String branch = config.getString(SECTION, name, "branch");
			final String commit = config.getString(SECTION, name, "commit");
			long revisionNumber = -1;
			// A missing revision or HEAD, in any case, becomes -1; anything else is trimmed and
			// must parse as a long, so " 42 " gives 42 and "4x" fails the whole parse.
			if (revision != null && !"HEAD".equalsIgnoreCase(revision)) {
				try {
					revisionNumber = Long.parseLong(revision.trim());
				} catch (NumberFormatException e) {
					throw new CommitException("Invalid revision \"" + revision + "\" of svn submodule \"" + name + "\"");
				}
			}
			// A missing or empty owner leaves the reference null, and format then writes no owner
			// key.
			final SvnWorkingCopyLocator ref = owner != null && owner.length() > 0 ? new SvnWorkingCopyLocator(SvnUrl.fromEncodedString(owner)) : null;
			// A commit value that ObjectId.isId rejects, such as a short hash, is dropped
			// silently.
			final CommitId2 commitId = commit != null && ObjectId.isId(commit) ? CommitId2.of(commit) : null;
			// A missing remote falls back to the default remote name, and a missing branch to the
			// empty string.
			entries.add(new SubmoduleEntry(name, path, url, ref, revisionNumber,
					new EntryInfo(remote != null ? remote : EntryInfo.DEFAULT.getName()),
					branch != null ? branch : "", commitId, false));
		}
	}

	public void addEntry(@NotNull SubmoduleEntry entry) {
		entries.add(entry);
	}

	@NotNull
	public Iterator<SubmoduleEntry> iterator() {
		return entries.iterator();
	}

	@NotNull
	public String format() {
		final Config config = new Config();
		for (SubmoduleEntry entry : entries) {
			config.setString(SECTION, entry.getName(), "path", entry.getPath());
			config.setString(SECTION, entry.getName(), "url", entry.getUrlString());
			if (entry.getRepositoryRef() != null) {
				config.setString(SECTION, entry.getName(), "owner", entry.getRepositoryRef().toString());
			}
			// Negative revisions are written back as HEAD, so a HEAD entry survives a parse and
			// format round trip; the revision is written even when the source omitted it.
			config.setString(SECTION, entry.getName(), "revision", entry.getRevisionNumber() < 0 ? "HEAD" : String.valueOf(entry.getRevisionNumber()));
			config.setString(SECTION, entry.getName(), "remote", entry.getRemoteInfo().getName());
			config.setString(SECTION, entry.getName(), "branch", entry.getRelativePath());
			if (entry.getCommitId() != null) {
				config.setString(SECTION, entry.getName(), "commit", entry.getCommitId().getName());
			}
		}
		return config.toText();
	}

	/** Writes the file into the root directory; failures leave as CommitException. */
	@SneakyThrows
	public void write(@NotNull File root, @NotNull SvnGitRepository repository) {
		final File file = new File(root, FILE_NAME);
		// The stream closes on leaving the block, and an existing file is replaced.
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(repository.getPathCache().encode(format()));
		} catch (IOException e) {
			throw CommitException.wrap(e);
		}
	}
}

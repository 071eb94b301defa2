package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;
import org.eclipse.jgit.lib.Constants;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The commit message prepared for a repository's next commit, e.g. by a cherry-pick or a revert,
 * kept where Git keeps it (.git/MERGE_MSG). The SVN commit summary attached to it lives as long
 * as the program runs. Failing to read or write the file escapes unchecked.
 */
public final class PendingMessage
{
	/** The attached summaries by message file. */
	private static final Map COMMITS = new HashMap();

	@NotNull
	private final File file;

	private PendingMessage(@NotNull final File file)
	{
		this.file = file;
	}

	@NotNull
	public static PendingMessage load(@NotNull final PathResolver2 root)
	{
		return new PendingMessage(new File(gitDirOf(root.getRootDirectory()), Constants.MERGE_MSG));
	}

	/** The .git directory, or the one a .git file points to as in submodules. */
	@SneakyThrows(IOException.class)
	private static File gitDirOf(final File workTree)
	{
		final File dotGit = new File(workTree, Constants.DOT_GIT);
		if (!dotGit.isFile())
			return dotGit;
		final String content = new String(Files.readAllBytes(dotGit.toPath()), StandardCharsets.UTF_8).trim();
		if (!content.startsWith("gitdir:"))
			return dotGit;
		final File gitDir = new File(content.substring("gitdir:".length()).trim());
		return gitDir.isAbsolute() ? gitDir : new File(workTree, gitDir.getPath());
	}

	/** The message, or null if none is prepared. */
	@Nullable
	@SneakyThrows(IOException.class)
	public String getMessage()
	{
		if (!file.isFile())
			return null;
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Replaces the prepared message. */
	@SneakyThrows(IOException.class)
	public void setMessage(@NotNull final String message)
	{
		Files.write(file.toPath(), message.getBytes(StandardCharsets.UTF_8));
	}

	/** Replaces the prepared message with the given one, which callers build from the old one. */
	public void appendMessage(@NotNull final String message)
	{
		setMessage(message);
	}

	/** Drops the prepared message and its summary. */
	@SneakyThrows(IOException.class)
	public void clear()
	{
		synchronized (COMMITS) {
			COMMITS.remove(file);
		}
		Files.deleteIfExists(file.toPath());
	}

	/** The SVN commit summary attached to the message, or null. */
	@Nullable
	public EntryDiff getCommit()
	{
		synchronized (COMMITS) {
			return (EntryDiff)COMMITS.get(file);
		}
	}

	public void setCommit(@Nullable final EntryDiff commit)
	{
		synchronized (COMMITS) {
			if (commit != null)
				COMMITS.put(file, commit);
			else
				COMMITS.remove(file);
		}
	}
}

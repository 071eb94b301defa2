package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.eclipse.jgit.lib.PersonIdent;
import org.jetbrains.annotations.NotNull;

/**
 * The stash operations of one repository, run with the git executable: list, save, apply and
 * drop. Stashes are addressed by their commit id and resolved to stash@{n} before each call.
 */
public final class GitStashOperations extends GitCommandBase implements AuthHandler {

	private static final String FIELD = "\u0000";
	private static final String RECORD = "\u0001";

	public GitStashOperations(@NotNull GitRunner runner, @NotNull File directory) {
		super(runner, directory);
	}

	/**
	 * The stashes as ChangeSpec, newest first; empty when nothing is stashed.
	 */
	public List listEntries() throws DetailedException {
		final String text;
		try {
			text = read("log", null, CommandOutput.NONE, "-g", "--format=%H%x00%T%x00%an%x00%ae%x00%at%x00%cn%x00%ce%x00%ct%x00%P%x00%B%x01", "refs/stash", "--");
		}
		catch (NoRepositoryException e) {
			// No refs/stash yet.
			return Collections.emptyList();
		}
		final List result = new ArrayList();
		final String[] records = text.split(RECORD);
		for (int i = 0; i < records.length; i++) {
			final String record = trimLeadingNewline(records[i]);
			if (record.trim().length() == 0) {
				continue;
			}
			final String[] fields = record.split(FIELD, -1);
			if (fields.length < 10) {
				continue;
			}
			final PersonIdent author = createIdent(fields[2], fields[3], fields[4]);
			final PersonIdent committer = createIdent(fields[5], fields[6], fields[7]);
			final List parents = new ArrayList();
			final String parentText = fields[8].trim();
			if (parentText.length() > 0) {
				final String[] ids = parentText.split(" ");
				for (int j = 0; j < ids.length; j++) {
					parents.add(new CommitId2(ids[j]));
				}
			}
			result.add(new ChangeSpec(new CommitId2(fields[0]), new CommitId2(fields[1]), author, committer, fields[9].trim(), null, parents));
		}
		return result;
	}

	/**
	 * Saves the working tree changes as a new stash; keepIndex leaves the staged changes in place.
	 */
	public void authenticate(boolean keepIndex, String message, @NotNull CommandOutput output) throws RefException {
		try {
			save(keepIndex, false, message, output);
		}
		catch (DetailedException e) {
			throw (RefException) new RefException().initCause(e);
		}
	}

	/**
	 * git stash save, optionally keeping the index and including untracked files.
	 */
	public void save(boolean keepIndex, boolean includeUntracked, String message, @NotNull CommandOutput output) throws DetailedException {
		final List args = new ArrayList();
		args.add("save");
		if (keepIndex) {
			args.add("--keep-index");
		}
		if (includeUntracked) {
			args.add("--include-untracked");
		}
		if (message != null && message.length() > 0) {
			args.add(message);
		}
		execute("stash", args, output);
	}

	public void applyRef(CommitId2 commitId, boolean restoreIndex, boolean removeAfterApplying, @NotNull CommandOutput output) throws DetailedException {
		final String name = getStashName(commitId);
		if (restoreIndex) {
			execute("stash", Arrays.asList(new String[] {"apply", "--index", name}), output);
		}
		else {
			execute("stash", Arrays.asList(new String[] {"apply", name}), output);
		}
		if (removeAfterApplying) {
			execute("stash", Arrays.asList(new String[] {"drop", name}), output);
		}
	}

	public void removeRef(CommitId2 commitId, @NotNull CommandOutput output) throws DetailedException {
		execute("stash", Arrays.asList(new String[] {"drop", getStashName(commitId)}), output);
	}

	@NotNull
	private String getStashName(CommitId2 commitId) throws DetailedException {
		final List entries = listEntries();
		for (int i = 0; i < entries.size(); i++) {
			if (((ChangeSpec) entries.get(i)).getCommitId().equals(commitId)) {
				return "stash@{" + i + "}";
			}
		}
		throw new DetailedException("The stash " + commitId + " does not exist anymore.");
	}

	private static String trimLeadingNewline(String text) {
		int start = 0;
		while (start < text.length() && (text.charAt(start) == '\n' || text.charAt(start) == '\r')) {
			start++;
		}
		return text.substring(start);
	}

	private static PersonIdent createIdent(String name, String email, String seconds) {
		long time;
		try {
			time = Long.parseLong(seconds.trim()) * 1000L;
		}
		catch (NumberFormatException e) {
			time = 0;
		}
		return new PersonIdent(name, email, new Date(time), TimeZone.getDefault());
	}
}

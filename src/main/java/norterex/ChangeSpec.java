package norterex;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.eclipse.jgit.lib.PersonIdent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The data of one commit: id, tree, author, committer, message and parent ids. The svn part is the
 * git-svn trailer split off the message, or null.
 */
public final class ChangeSpec {
	private final CommitId2 id;
	private final CommitId2 treeId;
	private final PersonIdent author;
	private final PersonIdent committer;
	private final String message;
	private final String svnPart;
	private final List parents;

	public ChangeSpec(@NotNull CommitId2 id, CommitId2 treeId, @NotNull PersonIdent author, @NotNull PersonIdent committer, String message, @Nullable String svnPart, List parents) {
		if (id == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.id = id;
		this.treeId = treeId;
		this.author = author;
		this.committer = committer;
		this.message = message != null ? message : "";
		this.svnPart = svnPart;
		this.parents = parents != null ? Collections.unmodifiableList(parents) : Collections.emptyList();
	}

	/**
	 * Cuts text longer than maxLength to maxLength - 3 characters followed by "...".
	 */
	public static String shorten(@NotNull String text, int maxLength) {
		if (text.length() <= maxLength) {
			return text;
		}
		return text.substring(0, Math.max(0, maxLength - 3)) + "...";
	}

	@NotNull
	public CommitId2 getId() {
		return this.id;
	}

	@NotNull
	public CommitId2 getCommitId() {
		return this.id;
	}

	public String getHash() {
		return this.id.getName();
	}

	public CommitId2 getTreeId() {
		return this.treeId;
	}

	public List getParents() {
		return this.parents;
	}

	/**
	 * "Name <email>" of the author.
	 */
	public String getAuthor() {
		return this.author.getName() + " <" + this.author.getEmailAddress() + ">";
	}

	public String getAuthorName() {
		return this.author.getName();
	}

	public String getAuthorEmail() {
		return this.author.getEmailAddress();
	}

	public Date getAuthorDate() {
		return this.author.getWhen();
	}

	/**
	 * The author date, shown as the commit's date.
	 */
	public Date getDate() {
		return this.author.getWhen();
	}

	public String getCommitter() {
		return this.committer.getName();
	}

	public String getCommitterName() {
		return this.committer.getName();
	}

	public String getCommitterEmail() {
		return this.committer.getEmailAddress();
	}

	public Date getCommitTime() {
		return this.committer.getWhen();
	}

	public Date getCommitDate() {
		return this.committer.getWhen();
	}

	/**
	 * Commits sort by committer time.
	 */
	public Date getSortKey() {
		return this.committer.getWhen();
	}

	public String getMessage() {
		return this.message;
	}

	/**
	 * The message with the git-svn trailer, as stored in the commit.
	 */
	public String getFullMessage() {
		return this.svnPart != null ? this.message + this.svnPart : this.message;
	}

	/**
	 * The first line of the message.
	 */
	public String getShortMessage() {
		int end = this.message.indexOf('\n');
		return (end < 0 ? this.message : this.message.substring(0, end)).trim();
	}

	public String getSubject() {
		return this.getShortMessage();
	}

	public String getSummary() {
		return this.getShortMessage();
	}

	@Nullable
	public String getSvnRev() {
		return this.svnPart;
	}

	/**
	 * Text a search matches against: id, author, committer and message.
	 */
	public String getSearchText() {
		return this.id.getName() + "\n" + this.getAuthor() + "\n" + this.committer.getName() + " <" + this.committer.getEmailAddress() + ">\n" + this.message;
	}

	@Override
	public String toString() {
		return this.id.getName() + " " + this.getShortMessage();
	}
}

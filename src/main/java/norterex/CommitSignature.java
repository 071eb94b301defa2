package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a commit came from in SVN: the branch URL and the revision, with the revision's date.
 * Commits carry it as the last line of their message, "git-svn-id: URL@REVISION".
 */
public final class CommitSignature {

	static final String TRAILER_KEY = "git-svn-id: ";

	@NotNull
	private final SvnUrl url;
	private final long revision;
	@Nullable
	private final Date date;

	public CommitSignature(@NotNull SvnUrl url, long revision, @Nullable Date date) {
		this.url = url;
		this.revision = revision;
		this.date = date;
	}

	@NotNull
	public SvnUrl getUrl() {
		return url;
	}

	public long getRevision() {
		return revision;
	}

	@Nullable
	public Date getDate() {
		return date;
	}

	/** The message line that records this signature. */
	@NotNull
	public String toTrailer() {
		return TRAILER_KEY + url + "@" + revision;
	}

	/** The message with the trailer appended after a blank line. */
	@NotNull
	public String appendTo(@NotNull String message) {
		final String text = message.endsWith("\n") ? message : message + "\n";
		return text + "\n" + toTrailer() + "\n";
	}

	/** The signature of a commit message's trailer; null when the message has none. */
	@Nullable
	public static CommitSignature parse(@NotNull String message, @Nullable Date date) {
		final int start = message.lastIndexOf(TRAILER_KEY);
		if (start < 0) {
			return null;
		}
		String line = message.substring(start + TRAILER_KEY.length()).trim();
		final int space = line.indexOf(' ');
		if (space >= 0) {
			line = line.substring(0, space);
		}
		final int at = line.lastIndexOf('@');
		if (at <= 0) {
			return null;
		}
		try {
			return new CommitSignature(SvnUrl.fromEncodedString(line.substring(0, at)), Long.parseLong(line.substring(at + 1)), date);
		} catch (NumberFormatException e) {
			return null;
		} catch (SvnRuntimeException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return url + "@" + revision;
	}
}

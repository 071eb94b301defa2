package norterex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Handles the SVN trailer of commit messages fetched from SVN: a last line
 * "git-svn-id: URL@REVISION UUID".
 */
public final class MessageTransformer {

	private static final MessageTransformer INSTANCE = new MessageTransformer();

	private static final Pattern TRAILER = Pattern.compile("(?:\\r?\\n)*git-svn-id: \\S+@(\\d+)(?: \\S+)?\\s*$");
	private static final Pattern REVISION = Pattern.compile("^(?:r)?(\\d+)$|@(\\d+)(?:\\s|$)");

	public static MessageTransformer instance() {
		return INSTANCE;
	}

	/**
	 * The message without its trailer and the blank lines before it; a message without trailer
	 * is returned as it is. The result is always a prefix of the message.
	 */
	@NotNull
	public String transform(@NotNull String message) {
		final Matcher matcher = TRAILER.matcher(message);
		if (!matcher.find()) {
			return message;
		}
		return message.substring(0, matcher.start());
	}

	/**
	 * The revision number of an SVN revision text: "123", "r123", or a trailer "URL@123 UUID".
	 * Throws SvnRuntimeException for any other text.
	 */
	public long parse(@NotNull String text) {
		final Matcher matcher = REVISION.matcher(text.trim());
		if (!matcher.find()) {
			throw new SvnRuntimeException("Not an SVN revision: " + text);
		}
		final String digits = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
		try {
			return Long.parseLong(digits);
		} catch (NumberFormatException e) {
			throw new SvnRuntimeException("Not an SVN revision: " + text);
		}
	}
}

package norterex;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

import org.eclipse.jgit.lib.Config;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Decodes commit messages of an SVN-tracking repository. A message whose bytes were not valid in
 * the commit encoding was read by JGit as ISO-8859-1; such a message is decoded again from those
 * bytes with the repository's encoding. Any other message is returned as it is.
 */
public final class MessageDecoder implements HistoryLog2 {

	private static final MessageDecoder INSTANCE = new MessageDecoder(getDefaultEncoding());

	@NotNull
	private final String encoding;

	/** Decodes with the repository's i18n.commitEncoding, UTF-8 by default. */
	public MessageDecoder(@NotNull SvnGitRepository repository) {
		if (repository == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final Config config = repository.getRepository().getConfig();
		final String configured = config.getString("i18n", null, "commitEncoding");
		this.encoding = configured != null ? configured : getDefaultEncoding();
	}

	private MessageDecoder(@NotNull String encoding) {
		this.encoding = encoding;
	}

	@NotNull
	public static MessageDecoder instance() {
		return INSTANCE;
	}

	/** The encoding Git writes commit messages in. */
	@NotNull
	public static String getDefaultEncoding() {
		return "UTF-8";
	}

	public String decode(String message) {
		return decode(message, encoding);
	}

	/**
	 * The message decoded again with the encoding, when it consists of ISO-8859-1 characters whose
	 * bytes are valid in the encoding; otherwise the message itself.
	 */
	@NotNull
	public static String decode(@NotNull String message, @NotNull String encoding) {
		boolean nonAscii = false;
		for (int i = 0; i < message.length(); i++) {
			final char c = message.charAt(i);
			if (c > 0xFF) {
				return message;
			}
			if (c >= 0x80) {
				nonAscii = true;
			}
		}
		if (!nonAscii) {
			return message;
		}
		final Charset charset;
		try {
			charset = Charset.forName(encoding);
		}
		catch (IllegalArgumentException e) {
			return message;
		}
		if (charset.equals(StandardCharsets.ISO_8859_1)) {
			return message;
		}
		try {
			return charset.newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(message.getBytes(StandardCharsets.ISO_8859_1)))
					.toString();
		}
		catch (CharacterCodingException e) {
			return message;
		}
	}

	/**
	 * The commit message of a cherry-pick of SVN commits: the message followed by the merge
	 * svn:mergeinfo text of the picked commits.
	 */
	@NotNull
	public static String decode(@NotNull EntryDiff commit, @Nullable String message) {
		final String mergeInfo = commit.getMessage();
		final String text = message != null ? message : "";
		if (mergeInfo == null || mergeInfo.length() == 0) {
			return text;
		}
		final StringBuilder builder = new StringBuilder(text.trim());
		if (builder.length() > 0) {
			builder.append("\n\n");
		}
		builder.append(mergeInfo.trim());
		builder.append('\n');
		return builder.toString();
	}
}

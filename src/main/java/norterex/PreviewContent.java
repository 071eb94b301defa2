/*
 * Holds the decoded text of both sides of a change, with the encodings used and an encoding store.
 * create reads each side fully through its encoding and checks the load control between buffer
 * reads, so a cancelled load stops early; the results are then kept unchanged.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The texts of both sides of a change, each read with its encoding.
 */
public final class PreviewContent {
	private final String leftText;
	private final String rightText;
	private final EncodedTextFile leftEncoding;
	private final EncodedTextFile rightEncoding;
	private final EncodingStore encodingStore;

	/**
	 * Private, so instances only come from create, after both sides are read.
	 */
	private PreviewContent(String leftText, String rightText, EncodedTextFile leftEncoding, EncodedTextFile rightEncoding, EncodingStore encodingStore) {
		this.leftText = leftText;
		this.rightText = rightText;
		this.leftEncoding = leftEncoding;
		this.rightEncoding = rightEncoding;
		this.encodingStore = encodingStore;
	}

	/**
	 * Reads both sources. A load that is cancelled meanwhile ends with a PreviewLoadException.
	 */
	@NotNull
	public static PreviewContent create(@NotNull EncodedTextFile leftEncoding, @NotNull EncodedTextFile rightEncoding, @Nullable ContentSource left, @Nullable ContentSource right, EncodingStore encodingStore, @NotNull LoadControl control) throws IOException, PreviewLoadException {
		// Left is read before right, so a cancellation during the left read means the right source
		// is never opened.
		String leftText = read(left, leftEncoding, control);
		String rightText = read(right, rightEncoding, control);
		return new PreviewContent(leftText, rightText, leftEncoding, rightEncoding, encodingStore);
	}

	/** A missing side (an added or deleted file) reads as empty text. */
	private static String read(@Nullable ContentSource source, EncodedTextFile encoding, LoadControl control) throws IOException, PreviewLoadException {
		if (source == null)
			return "";
		InputStream in = source.openStream();
		try {
			Reader reader = encoding.openReader(in);
			StringBuilder text = new StringBuilder();
			char[] buffer = new char[8192];
			// Ends at the end of input, when read returns -1; every read here fills at least one
			// char of the 8192-char buffer until then.
			for (int n; (n = reader.read(buffer)) > 0; ) {
				// Checked after each chunk is read and before it is appended, so a cancelled load
				// throws without keeping that chunk.
				if (control.isCancelled())
					throw new PreviewLoadException("Loading was cancelled.");
				text.append(buffer, 0, n);
			}
			return text.toString();
		} finally {
			// Closes the source stream whether reading finishes, fails or is cancelled.
			in.close();
		}
	}

	@NotNull
	public String getLeftText() {
		return this.leftText;
	}

	@NotNull
	public String getRightText() {
		return this.rightText;
	}

	@NotNull
	public EncodedTextFile getLeftEncoding() {
		return this.leftEncoding;
	}

	@NotNull
	public EncodedTextFile getRightEncoding() {
		return this.rightEncoding;
	}

	public EncodingStore getEncodingStore() {
		return this.encodingStore;
	}
}

package norterex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import org.jetbrains.annotations.NotNull;

/**
 * Reads a merged file (with its conflict markers) line by line into the merge target, which it
 * empties first. Each line gets the id of its text in the merge, so equal lines of the documents
 * match it.
 */
public final class MergeReader {

	@NotNull
	private final MergeTarget target;

	public MergeReader(@NotNull MergeTarget target) {
		this.target = target;
	}

	/** Reads all lines and closes the reader. */
	public void read(@NotNull Reader reader) throws IOException {
		BufferedReader lines = new BufferedReader(reader);
		try {
			target.clear();
			String line;
			while ((line = lines.readLine()) != null) {
				final String text = line;
				final int id = target.getLineId(text);
				target.addEntry(new MergeEntry() {
					public String getText() {
						return text;
					}

					public int getId() {
						return id;
					}
				});
			}
		} finally {
			lines.close();
		}
	}
}

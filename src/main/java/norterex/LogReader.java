package norterex;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

import lombok.SneakyThrows;

/**
 * Reads the fetch log of a ref.
 */
public final class LogReader {

	private LogReader() {
	}

	/**
	 * The non-empty lines of the log from the byte position on, in order and without duplicates.
	 * Failures leave as CommitException.
	 */
	@SneakyThrows
	public static Set<String> readEntries(File file, long position) {
		final Set<String> entries = new LinkedHashSet<String>();
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			if (position > 0) {
				in.seek(Math.min(position, in.length()));
			}
			final byte[] rest = new byte[(int) (in.length() - in.getFilePointer())];
			in.readFully(rest);
			for (String line : new String(rest, StandardCharsets.UTF_8).split("\r?\n")) {
				if (line.length() > 0) {
					entries.add(line);
				}
			}
		} catch (IOException e) {
			throw CommitException.wrap(e);
		}
		return entries;
	}
}

package norterex;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Remembers the encoding and line endings chosen for files in compare windows, so the next time
 * a file is opened it is read the same way. Files without a remembered choice are opened with
 * the repository's settings.
 */
public final class EncodingStore implements EncodingResolver {
	private final Map files = new HashMap();

	public synchronized void put(@NotNull File file, @NotNull EncodedTextFile encoding) {
		this.files.put(file.getAbsoluteFile(), encoding);
	}

	public synchronized EncodedTextFile get(@NotNull File file) {
		return (EncodedTextFile) this.files.get(file.getAbsoluteFile());
	}

	@NotNull
	public EncodedTextFile openEncodedFile(@NotNull RepoEntry2 entry, boolean global) {
		EncodedTextFile stored = get(entry.getFile());
		return stored != null ? stored : EncodedTextFile.open(entry, global);
	}
}

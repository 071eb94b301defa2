/*
 * Keeps, per ref name, the SVN remote, target Git ref and fetched SVN branch (path and record) as
 * flat keys in one properties file, which is read on first use and written back whole. put and
 * remove write at once, while putContent and delete only change memory until flush or a later
 * writing call. All public methods are synchronized on the registry, which also guards the lazy
 * load.
 */
package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The branch store of an SVN-tracking repository, kept in the properties file "branches" of its
 * metadata directory. Keys are the ref name followed by ".remote", ".target", ".path" and
 * ".record".
 */
public final class BranchRegistry implements BranchStore {

	private static final String FILE_NAME = "branches";
	private static final String MERGE_INFO_KEY = "merge-info";

	@NotNull
	private final SvnGitRepository repository;
	/**
	 * Null until the first load; after that, every read and write goes through this in-memory
	 * copy.
	 */
	private Properties entries;
	/**
	 * Set when reading failed; store then refuses to write, because the map may hold only part of
	 * the file and writing it would drop the rest.
	 */
	private IOException loadError;

	public BranchRegistry(@NotNull SvnGitRepository repository) {
		this.repository = repository;
	}

	@Nullable
	public synchronized CommitRecord find(@NotNull CommitRecord ref) {
		final String target = load().getProperty(ref.getName() + ".target");
		return target != null ? CommitRecord.of(target) : null;
	}

	@Nullable
	public synchronized EntryInfo getBranchInfo(@NotNull CommitRecord ref) {
		final String remote = load().getProperty(ref.getName() + ".remote");
		return remote != null ? new EntryInfo(remote) : null;
	}

	@Nullable
	public synchronized EntryContent getContent(@NotNull CommitRecord ref) {
		return contentOf(ref.getName());
	}

	public synchronized void put(@NotNull CommitRecord ref, @NotNull EntryInfo info, @NotNull CommitRecord gitRef) throws CommitException {
		load().setProperty(ref.getName() + ".remote", info.getName());
		load().setProperty(ref.getName() + ".target", gitRef.getName());
		// Writes the whole file, so pending putContent or delete changes are stored along with
		// these two keys.
		store();
	}

	/**
	 * Unlike put, nothing is written here.
	 */
	public synchronized void putContent(@NotNull CommitRecord ref, @NotNull EntryInfo parentInfo, @NotNull EntryContent content) {
		load().setProperty(ref.getName() + ".remote", parentInfo.getName());
		load().setProperty(ref.getName() + ".path", content.getPath());
		load().setProperty(ref.getName() + ".record", content.getRecord().getName());
	}

	public synchronized void remove(@NotNull CommitRecord ref) throws CommitException {
		delete(ref);
		store();
	}

	public synchronized void delete(@NotNull CommitRecord ref) {
		// Clears the keys of both put and putContent; absent keys are simply skipped.
		for (String suffix : new String[]{".remote", ".target", ".path", ".record"}) {
			load().remove(ref.getName() + suffix);
		}
	}

	public synchronized void flush(@NotNull CommitRecord ref) {
		// Failures are logged, not thrown; ref only names the entry in the message.
		try {
			store();
		} catch (CommitException e) {
			Preconditions.getLogger().error("Can't store the branch entry of " + ref, e);
		}
	}

	@Nullable
	public synchronized EntryContent getMergeInfoEntry() {
		return contentOf(MERGE_INFO_KEY);
	}

	@Nullable
	private EntryContent contentOf(String key) {
		final String path = load().getProperty(key + ".path");
		final String record = load().getProperty(key + ".record");
		// A half-present entry, such as a path without a record, reads as none.
		return path != null && record != null ? new EntryContent(path, CommitRecord.of(record)) : null;
	}

	private File file() {
		return new File(repository.getDir().getMetadataDir(), FILE_NAME);
	}

	private Properties load() {
		// Read at most once; a missing file gives an empty map.
		if (entries == null) {
			entries = new Properties();
			final File file = file();
			if (file.isFile()) {
				try (InputStream in = new FileInputStream(file)) {
					entries.load(in);
				} catch (IOException e) {
					Preconditions.getLogger().error("Can't read " + file, e);
					loadError = e;
				}
			}
		}
		return entries;
	}

	private void store() throws CommitException {
		final File file = file();
		load();
		if (loadError != null) {
			throw CommitException.wrap(loadError);
		}
		// The result is unchecked; a failure surfaces as the IOException of opening the stream.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			load().store(out, null);
		} catch (IOException e) {
			throw CommitException.wrap(e);
		}
	}
}

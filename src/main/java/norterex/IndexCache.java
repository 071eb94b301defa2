package norterex;

import java.io.File;

import lombok.SneakyThrows;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;

/**
 * The index of a repository, read from its file on first use and kept until reset. reload reads
 * it again when the file changed.
 */
public final class IndexCache {

	@NotNull
	private final File indexFile;
	@NotNull
	private final FS fs;
	private DirCache cache;

	public IndexCache(@NotNull File indexFile, @NotNull FS fs) {
		this.indexFile = indexFile;
		this.fs = fs;
	}

	/** Reads the index again if its file changed since it was read. */
	@SneakyThrows
	public synchronized void reload() {
		if (cache == null) {
			return;
		}
		try {
			if (cache.isOutdated()) {
				cache.read();
			}
		} catch (Exception e) {
			throw new DetailedException("Can't read the index " + indexFile, e);
		}
	}

	/** Drops the cached index, so the next access reads the file. */
	public synchronized void reset() {
		cache = null;
	}

	/** The index; an empty one when the repository has no index file yet. */
	@NotNull
	@SneakyThrows
	public synchronized DirCache getCache() {
		if (cache == null) {
			DirCache read = new DirCache(indexFile, fs);
			try {
				read.read();
			} catch (Exception e) {
				throw new DetailedException("Can't read the index " + indexFile, e);
			}
			cache = read;
		}
		return cache;
	}

	@NotNull
	public DirCache getDirCache() {
		return getCache();
	}

	/** True when the index holds unmerged (conflicting) entries. */
	public synchronized boolean hasProblems() {
		DirCache index = getCache();
		for (int i = 0; i < index.getEntryCount(); i++) {
			if (index.getEntry(i).getStage() != DirCacheEntry.STAGE_0) {
				return true;
			}
		}
		return false;
	}
}

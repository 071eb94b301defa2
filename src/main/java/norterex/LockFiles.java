package norterex;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Locks on files held by this process until it ends or releases them, each under a name.
 */
public final class LockFiles {

	private static final Map<String, FileLock> locks = new HashMap<String, FileLock>();

	private LockFiles() {
	}

	/**
	 * Takes the lock of the file under the name; true when this process holds it now, false while
	 * another process holds it.
	 */
	public static synchronized boolean tryLock(@NotNull File file, @NotNull String name) {
		final FileLock held = locks.get(name);
		if (held != null && held.isValid()) {
			return true;
		}
		RandomAccessFile access = null;
		try {
			final File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null && !parent.isDirectory()) {
				parent.mkdirs();
			}
			access = new RandomAccessFile(file, "rw");
			final FileChannel channel = access.getChannel();
			final FileLock lock = channel.tryLock();
			if (lock == null) {
				access.close();
				return false;
			}
			locks.put(name, lock);
			return true;
		} catch (OverlappingFileLockException e) {
			closeQuietly(access);
			return false;
		} catch (IOException e) {
			closeQuietly(access);
			LoggerFactory.getLogger("norterex.startup").warn("could not lock " + file + ": " + e.getMessage());
			return false;
		}
	}

	/** Releases the lock this process holds under the name, if any. */
	public static synchronized void release(@NotNull String name) {
		final FileLock lock = locks.remove(name);
		if (lock == null) {
			return;
		}
		try {
			lock.release();
			lock.channel().close();
		} catch (IOException e) {
			// the lock ends with the process anyway
		}
	}

	private static void closeQuietly(RandomAccessFile access) {
		if (access == null) {
			return;
		}
		try {
			access.close();
		} catch (IOException e) {
			// nothing to do
		}
	}
}

/*
 * Watches directories on Windows by opening each one for overlapped directory-change reads bound
 * to one shared I/O completion port, and turns each completed read into FileChangeEvents for the
 * listeners of that directory. watch and unwatch run under the object's lock and keep three maps
 * in step: completion key to request, absolute directory to request, and request to listener list.
 * The first listener of a directory opens it and the last one closes it. A single daemon thread,
 * started by the first open, blocks on the port, dispatches outside the lock and re-arms each
 * read. shutdown closes every watch and posts a zero-key completion, which ends that thread.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.BaseTSD;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

/**
 * The Windows file change notification: each watched directory is opened for overlapped
 * ReadDirectoryChangesW on one I/O completion port, which a single thread drains. On other
 * systems it is disabled (FileSystemWatcher watches with the JDK's WatchService there).
 */
public final class WinFileWatcher implements WatchBackend {

    private static final Logger2 LOG = LoggerFactory.getLogger("sc.filewatcher.win");

    /**
     * The change kinds each read asks Windows to report: file and directory names, attributes,
     * size, last write time and creation time.
     */
    private static final int NOTIFY_FLAGS = WinNT.FILE_NOTIFY_CHANGE_NAME | WinNT.FILE_NOTIFY_CHANGE_DIR_NAME
            | WinNT.FILE_NOTIFY_CHANGE_ATTRIBUTES | WinNT.FILE_NOTIFY_CHANGE_SIZE | WinNT.FILE_NOTIFY_CHANGE_LAST_WRITE
            | WinNT.FILE_NOTIFY_CHANGE_CREATION;

    /**
     * Keyed by the Long completion key that the port hands back with each completion, so drain can
     * find the request a completion belongs to.
     */
    private final Map requestsByKey = new HashMap();
    /**
     * Keyed by the absolute directory, so relative and absolute spellings of one path share a
     * single request.
     */
    private final Map requestsByFile = new HashMap();
    /**
     * Request to its List of FileChangeListener; a listener added twice is held twice and needs
     * two unwatch calls before the directory is closed.
     */
    private final Map listeners = new HashMap();
    /**
     * Created by the first open and reused by every later one; only drain clears it, after
     * shutdown.
     */
    private WinNT.HANDLE port;
    private Thread thread;
    /**
     * Starts at 1 because key 0 is the shutdown signal; keys are never reused, so a late
     * completion for a closed request finds nothing in requestsByKey.
     */
    private int nextKey = 1;

    public boolean isEnabled() {
        // On any other platform watch does nothing and no thread is started.
        return Platform.isWindows();
    }

    public synchronized void watch(File directory, FileChangeListener listener) throws IOException {
        if (!isEnabled()) {
            return;
        }
        // The absolute form is the map key that unwatch and close look up too.
        File key = directory.getAbsoluteFile();
        WinWatchRequest request = (WinWatchRequest) requestsByFile.get(key);
        if (request == null) {
            request = open(key);
        }
        List list = (List) listeners.get(request);
        if (list == null) {
            listeners.put(request, list = new ArrayList());
        }
        list.add(listener);
    }

    public synchronized void unwatch(File directory, FileChangeListener listener) throws IOException {
        // unwatch also closes the request when it has no listener list at all; removing an unknown
        // listener while others remain leaves the watch open.
        WinWatchRequest request = (WinWatchRequest) requestsByFile.get(directory.getAbsoluteFile());
        if (request == null) {
            return;
        }
        List list = (List) listeners.get(request);
        if (list != null) {
            list.remove(listener);
            if (!list.isEmpty()) {
                return;
            }
        }
        close(request);
    }

    public synchronized void shutdown() {
        // Iterates over a copy because close removes entries from requestsByFile.
        for (Iterator it = new ArrayList(requestsByFile.values()).iterator(); it.hasNext(); ) {
            close((WinWatchRequest) it.next());
        }
        if (port != null) {
            // A completion without a key tells the thread to end.
            Kernel32.INSTANCE.PostQueuedCompletionStatus(port, 0, null, null);
            // Cleared here rather than by drain, so a watch after shutdown starts a new thread on
            // the same port, and the old thread, seeing a non-null thread, leaves the port open.
            thread = null;
        }
    }

    private WinWatchRequest open(File directory) throws IOException {
        Kernel32 kernel = Kernel32.INSTANCE;
        // Backup semantics let CreateFile open a directory, the overlapped flag lets the read
        // complete on the port, and the full share modes let others still rename or delete the
        // directory.
        WinNT.HANDLE handle = kernel.CreateFile(directory.getPath(), WinNT.FILE_LIST_DIRECTORY,
                WinNT.FILE_SHARE_READ | WinNT.FILE_SHARE_WRITE | WinNT.FILE_SHARE_DELETE, null, WinNT.OPEN_EXISTING,
                WinNT.FILE_FLAG_BACKUP_SEMANTICS | WinNT.FILE_FLAG_OVERLAPPED, null);
        if (WinBase.INVALID_HANDLE_VALUE.equals(handle)) {
            throw new IOException("Cannot watch " + directory + " (error " + kernel.GetLastError() + ")");
        }
        // Taken before binding so the key passed to the port matches the one stored in
        // requestsByKey.
        int key = nextKey++;
        // With a null port this creates one; otherwise it adds the handle to the existing port and
        // returns that port.
        port = kernel.CreateIoCompletionPort(handle, port, new Pointer(key), 0);
        if (port == null) {
            // No request owns the handle yet, so it is closed here.
            kernel.CloseHandle(handle);
            throw new IOException("Cannot watch " + directory + " (error " + kernel.GetLastError() + ")");
        }
        WinWatchRequest request = new WinWatchRequest(this, directory, handle, NOTIFY_FLAGS, true);
        // Registered before the first read so that close can undo the registration if that read
        // fails.
        requestsByKey.put(Long.valueOf(key), request);
        requestsByFile.put(directory, request);
        // Nothing is reported until a read is pending; this arms the first one.
        if (!read(request)) {
            close(request);
            throw new IOException("Cannot watch " + directory + " (error " + kernel.GetLastError() + ")");
        }
        // The draining thread is started on the first open, and again after a shutdown.
        if (thread == null) {
            thread = new Thread(new Runnable() {
                public void run() {
                    drain();
                }
            }, "WinFileWatcher");
            // Daemon, so the watcher does not keep the JVM alive.
            thread.setDaemon(true);
            thread.start();
        }
        return request;
    }

    private static boolean read(WinWatchRequest request) {
        // Queues an asynchronous read into the request's notifyBuffer; true means it was queued,
        // and the result arrives later as a completion carrying this request's key.
        return Kernel32.INSTANCE.ReadDirectoryChangesW(request.handle, request.notifyBuffer, request.notifyBuffer.size(),
                request.subtree, request.watchFlags, request.bytesReturned, request.overlapped, null);
    }

    private void close(WinWatchRequest request) {
        // Removes the request from all three maps before closing its handle, so any completion
        // still arriving for its key is skipped by drain.
        requestsByFile.remove(request.file);
        listeners.remove(request);
        // Scans the values because the request's key is not kept on the request.
        for (Iterator it = requestsByKey.values().iterator(); it.hasNext(); ) {
            if (it.next() == request) {
                it.remove();
            }
        }
        Kernel32.INSTANCE.CloseHandle(request.handle);
    }

    /** Takes the completions off the port and tells the listeners of each changed file. */
    private void drain() {
        Kernel32 kernel = Kernel32.INSTANCE;
        while (true) {
            WinNT.HANDLE completionPort;
            synchronized (this) {
                // Read under the lock because open and shutdown change the field.
                completionPort = port;
            }
            IntByReference bytes = new IntByReference();
            BaseTSD.ULONG_PTRByReference key = new BaseTSD.ULONG_PTRByReference();
            PointerByReference overlapped = new PointerByReference();
            // Blocks with no timeout; only a completion, including the zero-key one from shutdown,
            // wakes the thread.
            if (!kernel.GetQueuedCompletionStatus(completionPort, bytes, key, overlapped, WinBase.INFINITE)) {
                int error = kernel.GetLastError();
                // A non-null overlapped pointer means a packet for a failed read was dequeued;
                // with a null one nothing was dequeued, and the loop simply waits again.
                if (overlapped.getValue() != null) {
                    // A read on a watched directory failed: that watch has ended.
                    synchronized (this) {
                        WinWatchRequest failed = (WinWatchRequest) requestsByKey.get(Long.valueOf(key.getValue().longValue()));
                        if (failed != null) {
                            LOG.warn("Watching " + failed.file + " ended (error " + error + ")");
                            close(failed);
                        }
                    }
                }
                continue;
            }
            long keyValue = key.getValue().longValue();
            // Only shutdown posts key 0, since every watch key starts at 1.
            if (keyValue == 0) {
                synchronized (this) {
                    if (thread != null) {
                        // The port was taken up again by a newer thread.
                        return;
                    }
                    // Cleared before the handle is closed, so a later open creates a fresh port
                    // instead of binding to a closed one.
                    port = null;
                }
                kernel.CloseHandle(completionPort);
                return;
            }
            WinWatchRequest request;
            List targets;
            synchronized (this) {
                request = (WinWatchRequest) requestsByKey.get(Long.valueOf(keyValue));
                // The listener list is copied under the lock so listeners run unlocked and may
                // call watch or unwatch while being told.
                targets = request != null && listeners.get(request) != null ? new ArrayList((List) listeners.get(request)) : null;
            }
            // The request was closed after its completion was queued.
            if (request == null) {
                continue;
            }
            // Zero bytes means Windows could not fit the changes into the buffer, so no records
            // are available.
            if (bytes.getValue() == 0) {
                // The buffer overflowed: everything below the directory may have changed.
                dispatch(targets, new FileChangeEvent(request.file, ChangeDepth.RECURSIVE));
            }
            else {
                // Copies the native buffer into the structure's fields; next() walks the chained
                // records.
                request.notifyBuffer.read();
                for (WinNT.FILE_NOTIFY_INFORMATION info = request.notifyBuffer; info != null; info = info.next()) {
                    File file = new File(request.file, info.getFilename());
                    // A modified entry gives SELF; an added, removed or renamed one gives
                    // RECURSIVE.
                    ChangeDepth depth = info.Action == WinNT.FILE_ACTION_MODIFIED ? ChangeDepth.SELF : ChangeDepth.RECURSIVE;
                    dispatch(targets, new FileChangeEvent(file, depth));
                }
            }
            synchronized (this) {
                // Re-armed only if the request is still the current one for its directory; an
                // unwatch during dispatch may have closed it or replaced it with a new request.
                if (requestsByFile.get(request.file) == request && !read(request)) {
                    LOG.warn("Watching " + request.file + " ended (error " + kernel.GetLastError() + ")");
                    close(request);
                }
            }
        }
    }

    /**
     * A RuntimeException from one listener is logged, and the remaining listeners are still told.
     */
    private static void dispatch(List targets, FileChangeEvent event) {
        if (targets == null) {
            return;
        }
        for (Iterator it = targets.iterator(); it.hasNext(); ) {
            try {
                ((FileChangeListener) it.next()).onFileChanged(event);
            }
            catch (RuntimeException ex) {
                LOG.error(ex.getMessage(), ex);
            }
        }
    }
}
